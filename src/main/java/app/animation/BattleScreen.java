/*
 * Runs one side-scrolling battle. The constructor builds the menu, then initBattle reads the
 * current level's settings to choose a biome, a ground track, both bases, the blocks, the player's
 * unit cards and the enemy roster. Each frame, render first calls updateBattle. That method spawns
 * enemies on timers, lets every actor move and attack, gathers the attacks as ShotInfo records for
 * that frame and then applies them to enemies, units, blocks, bases and the cart. Render then
 * draws the parallax scene back to front. When the enemy target or the human base is destroyed,
 * finishBattle runs; after that, taps go to tryEndBattle, which may show a drop summary before
 * leaving.
 */
package app.animation;

import app.creature.Boss;
import app.creature.CatEnemy;
import app.creature.DendroidBoss;
import app.creature.DendroidEnemy;
import app.creature.DubinaEnemy;
import app.creature.GreenFrog;
import app.creature.HermitCrab;
import app.creature.Kachok;
import app.creature.Kidala;
import app.creature.MagentaFish;
import app.creature.MagentaFrog;
import app.creature.Mummy;
import app.creature.NeanEnemy;
import app.creature.OctopusBoss;
import app.creature.PterEnemy;
import app.creature.RedFish;
import app.creature.ScarabEnemy;
import app.creature.SpiderBlackEnemy;
import app.creature.SpiderGreenEnemy;
import app.creature.SpiderMagentaEnemy;
import app.creature.StumpEnemy;
import app.creature.StumpHeadlessEnemy;
import app.creature.TerranosaurusEnemy;
import app.creature.WizardEnemy;
import app.enemies.Banderlog;
import app.enemies.Creature;
import app.enemies.MagmaGolem;
import app.enemies.SitPavianEnemy;
import app.enemy.Tree;
import app.game.sprite.ArcherTower;
import app.game.sprite.BanditTower;
import app.game.sprite.DendroidTower;
import app.game.sprite.SpiderTower;
import app.ui.ExpandableGroup;
import app.ui.StateImageButton;
import app.ui.ToggleButton;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import game.Actor;
import game.Base;
import game.Bird;
import game.Cart;
import game.Combatant;
import game.Enemy;
import game.Entity;
import game.Flyer;
import game.GameObject;
import game.ImageEntity;
import game.Interactive;
import game.ItemCost;
import game.Obstacle;
import game.Recipe;
import game.ShotInfo;
import game.Stone;
import game.battle.PterodactylLayer;
import game.enemies.GzavrEnemy;
import game.enemies.MosquitoEnemy;
import stage.ArcherUnit;
import stage.BaseUnit;
import stage.ClubUnit;
import stage.Hunter;
import ui.BaseGameScreen;
import ui.BattleResultPanel;
import ui.DropsPanel;
import ui.HintPanel;
import ui.SacredClearingScreen;
import ui.TrackLayout;
import ui.UnitPanel;

import java.util.Iterator;
import java.util.Vector;

/**
 * Serves as the screen, as the listener for its own menu buttons and as the gesture listener that
 * the constructor registers. The UnitPanel calls back into it through the overridden hooks near
 * the end.
 */
public class BattleScreen extends BaseGameScreen implements EventListener, GestureDetector.GestureListener {
    /**
     * Icon paths indexed by resource slot. Entry 0 pairs with MEAT_SLOT, 1 with ACORN_SLOT and 2
     * with LEAF_SLOT, which is the order getMoneyIcons loads them in.
     */
    static final String[] MONEY_ICON_PATHS = {
            "game/menu/menu_money_meat.png",
            "game2/menu/menu_money_acorn.png",
            "game2/menu/menu_money_leaf.png",
    };

    /**
     * Indices into resourceCounts. addResource, setGrid and applyEffects all index the same
     * three-slot array with them.
     */
    public static int ACORN_SLOT = 1;
    public static int LEAF_SLOT = 2;
    public static int MEAT_SLOT = 0;
    /**
     * battleState is used as a bit set. finishBattle ORs in 1 for a win and 2 for a loss, so any
     * non-zero value means the battle is over, and bit 1 tells tryEndBattle that it was won.
     */
    private static final int STATE_FINISHED = 1;
    private static final int STATE_RUNNING = 0;
    /**
     * Bound passed to random.nextInt when placing trees. Each tree therefore starts between 0 and
     * treeSpacing-1 pixels after the previous one ends, and a value of 1 packs trees edge to edge.
     */
    private int treeSpacing;
    /**
     * Set in initBattle to the ground track's maximum height. Spawn heights for flyers and the
     * cart's placement are measured upward from it.
     */
    private int baseX;
    private String[] enemyTypes;
    private boolean hasBossWave;
    /**
     * Enemies owed by the spawn timer. It grows by one per tick until a release spawns them all
     * and counts it back down to zero.
     */
    private int pendingSpawns;
    /**
     * Parsed from the level's difficulty text. It shortens both spawn intervals and sets how many
     * ticks may pass before pending enemies are forced out.
     */
    private int threatLevel;
    /**
     * Counts spawn ticks toward a possible ten-enemy wave. It only advances while hasBossWave is
     * true, because of the short-circuit in updateBattle.
     */
    private int bossTimer;
    /**
     * Seconds between calls to spawnFlyingEnemy, computed in loadDifficulty with a floor of 2.
     */
    private float blockSpawnInterval;
    /**
     * Seconds between spawn ticks that may release ground enemies, computed in loadDifficulty with
     * a floor of 3.
     */
    private float enemySpawnInterval;
    private Texture backLayerFar;
    private Texture backLayerMid;
    private Texture backLayerNear;
    private final Vector3 cameraPos = new Vector3();
    /**
     * Tiles drawn across the view only when a far layer exists but no mid layer. That is the
     * layout loadStoneBlocks sets up.
     */
    private final Array<Texture> frontDecor = new Array<Texture>();
    private final Array<Texture> bushTemplates = new Array<Texture>();
    private float eventTimer;
    /**
     * Three counters indexed by the slot constants, seeded from PlayerStats in initResources.
     */
    private int[] resourceCounts;
    /**
     * Dendroids created by spawnEnemy. updateBattle lets each one grab an enemy and removes dead
     * dendroids from this list during shot resolution.
     */
    protected Array<DendroidEnemy> dendroidList = new Array<DendroidEnemy>();
    /**
     * Interactive objects added through addSpawn. Each frame they test for contact with the cart
     * and leave both this list and effectQueue when the test succeeds.
     */
    protected Array<Interactive> spawnQueue = new Array<Interactive>();
    private final Array<Texture> treeTemplates = new Array<Texture>();
    private final Array<Entity> groundDecor = new Array<Entity>();
    private int battleState;
    private float specialTimer;
    private float enemyTimer;
    private float blockTimer;
    private boolean hasFireStone;
    /**
     * Set by finishBattle so that the frame which ends the battle does not also count toward
     * stateTimer.
     */
    private boolean skipNextFrame;
    /**
     * True between a pan and its panStop. While it is set, tap ignores the gesture so that a drag
     * is not also read as a tap.
     */
    private boolean touchDragging;
    private boolean hasSpecialBoss;
    /**
     * When true, bushes are drawn behind trees and blocks. When false they are drawn in front of
     * them, and addUleyBlock removes any bush that overlaps a tree block.
     */
    private boolean drawFrontFirst;

    /**
     * Seconds since the battle ended, not counting the ending frame. tryEndBattle waits until this
     * passes one second.
     */
    private float stateTimer;
    /**
     * The player's Cart, created by createWaveUnits only when the level lists one. Every use is
     * guarded against null.
     */
    private Cart helicopter;
    private final MapTile.LevelTile levelConfig = GamePrefs.currentLevel;

    private final ExpandableGroup menuPanel;
    private final ToggleButton menuButton;
    private final StateImageButton exitButton;
    private final StateImageButton soundButton;
    private final StateImageButton musicButton;

    /**
     * Created by finishBattle and disposed by resetBattleState. render stops drawing it once the
     * summary exists.
     */
    private BattleResultPanel resultScreen;
    /**
     * Becomes non-null when tryEndBattle opens the drop summary. That check keeps the summary from
     * being opened twice.
     */
    private DropsPanel summaryScreen;

    /**
     * Created in createWaveUnits when the human base exists and the healer is saved. finishBattle
     * clears it on defeat.
     */
    private SpiderTower ambientEffect;
    private final BitmapFont resources;
    /**
     * SpriteBatch that render uses for the whole scene. It is disposed in clearStage.
     */
    private final SpriteBatch inputHandler;
    private int baseType;

    /**
     * Building used as the enemy base. It stays null for base types 1, 3, 4 and 16, where a
     * creature spawned in buildBase is the target instead.
     */
    private Enemy baseBuilding;
    /**
     * Set by buildBase from the enemy base's position. It is passed as a horizontal bound to the
     * cart and to both flying spawners.
     */
    private int baseMinX;
    /**
     * Set by buildBase. onUnitDeselected passes it as the unit limit when a building base exists;
     * boss bases leave it at 0.
     */
    private float baseAuxX;
    /**
     * Width of the human base, set in createHumanBase. New units spawn a third of the way into it.
     */
    private int baseHeight;
    /**
     * The x at which spawnEnemy places new enemies. buildBase sets it near or beyond the right end
     * of the track.
     */
    private int spawnX;
    /**
     * Vertical room between the highest ground point and the top of the viewport. initBattle
     * computes it after resize.
     */
    private int viewWidth;
    private final Vector2 gravity = new Vector2();
    /**
     * Pterodactyls whose think call fell through to the default case this frame and that report
     * they can fly. Player units try to intercept them, and the list is emptied every frame.
     */
    private final Array<PterodactylLayer> flyingEnemies = new Array<PterodactylLayer>();
    private final Array<Entity> decorations = new Array<Entity>();
    private final UnitPanel battleController;
    /**
     * ShotInfo records that attackers fill during a frame. updateBattle tracks how many are used
     * in a local count and clears the list at the end of the frame.
     */
    private final Array<ShotInfo> freeSlots = new Array<ShotInfo>();
    /**
     * Stones registered through handleInput. They are also in effectQueue so that they are drawn
     * and updated.
     */
    private final Array<Stone> projectiles = new Array<Stone>();
    /**
     * Cleared each frame, then handed to projectiles and flyers during their collision checks.
     */
    private final Array<Vector2> hitPoints = new Array<Vector2>();
    /**
     * Obstacles registered through setTarget. Each frame they are checked against both units and
     * enemies.
     */
    private final Array<Obstacle> eggs = new Array<Obstacle>();
    /**
     * Blocks placed by placeBlocks. Every frame they are updated and drawn in three passes.
     */
    private final Array<GameObject> obstacles = new Array<GameObject>();
    /**
     * Unit recipes shown as cards in the UnitPanel, built by createWaveUnits.
     */
    private Recipe[] wantedTypes;
    private final Array<SitPavianEnemy> activeUnits = new Array<SitPavianEnemy>();
    private HintPanel tutorial;
    private TutorialTarget tutorialTarget;
    /**
     * Read from GameProgress.hasTopor during reset and passed to each new ClubUnit.
     */
    private boolean dayMode;
    /**
     * Chosen by pickBiome. It is also given to the Cart constructor and used to build the drop
     * table in startSummary.
     */
    private String biomeName;
    /**
     * The level's drop setting. A won battle shows the drop summary only when this is non-null.
     */
    private String mapName;

    /**
     * Casts the input processor to InputMultiplexer, so it must already be one; the gesture
     * detector is added to it and nothing is replaced. initBattle runs last because it needs the
     * UnitPanel and font created just before it.
     */
    public BattleScreen(GameController game) {
        super(game);
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));

        this.menuPanel = new ExpandableGroup();
        this.menuButton = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
        this.menuButton.addListener(this);
        this.exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png", "interface/controls/exit_icon_pressed.png");
        this.exitButton.addListener(this);
        this.soundButton = StateImageButton.createQuadruple("interface/controls/sound_icon.png", "interface/controls/sound_icon_pressed.png", "interface/controls/sound_off_icon.png", "interface/controls/sound_off_icon_pressed.png");
        // A checked sound or music button shows its off icon, so the checked state is the opposite
        // of the stored preference.
        this.soundButton.setChecked(!GamePrefs.isSoundEnabled());
        this.soundButton.addListener(this);
        this.musicButton = StateImageButton.createQuadruple("interface/controls/music_icon.png", "interface/controls/music_icon_pressed.png", "interface/controls/music_off_icon.png", "interface/controls/music_off_icon_pressed.png");
        this.musicButton.setChecked(!GamePrefs.isMusicEnabled());
        this.musicButton.addListener(this);
        this.menuPanel.addButton(this.musicButton);
        this.menuPanel.addButton(this.soundButton);
        this.menuPanel.addButton(this.exitButton);
        this.menuPanel.addButton(this.menuButton);
        stage.addActor(this.menuPanel);

        this.resources = Fonts.getInstance();
        this.inputHandler = new SpriteBatch();
        this.battleController = new UnitPanel(this, this.resources);

        // Preloaded because handle plays this sound when sound is switched back on.
        preloadSound("ape1.wav");
        this.initBattle();
    }

    /**
     * Each biome loader sets tag to a ground texture and takes its background layers from shared
     * assets. It creates the tree and bush templates with new Texture, and clearStage disposes
     * those. The beach set spaces palms by one palm width.
     */
    private void loadBeachLevel() {
        tag = "game/ground02.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back02a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back02a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back02a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm01.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm02.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm03.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm04.png")));
        treeSpacing = treeTemplates.get(0).getWidth();
    }

    /**
     * Loaded for before_pyramid. The tree set mixes four palms with three obelisk and three oven
     * entries, and spacing still comes from the first palm's width.
     */
    private void loadRuinsLevel() {
        tag = "game2/ground0800_all.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back01a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back01a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm01.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm02.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm03.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/obelisk.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/oven.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/obelisk.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/oven.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/obelisk.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/oven.png")));
        treeSpacing = treeTemplates.get(0).getWidth();
    }

    /**
     * Loaded for deep_forest. A spacing of 1 makes nextInt always return 0, so trees touch, and
     * drawFrontFirst puts the single bush type behind them.
     */
    private void loadForestEdgeLevel() {
        tag = "game/ground01.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back03a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back04a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush05.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree05.png")));

        drawFrontFirst = true;
        treeSpacing = 1;
    }

    /**
     * Loaded for flower_forest. Flower patches take the bush role, and trees are spaced by up to
     * half the first tree's width.
     */
    private void loadFlowerLevel() {
        tag = "game/ground01.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back03a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back03a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game3/flowers01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game3/flowers02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game3/flowers03.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree03.png")));
        treeSpacing = treeTemplates.get(0).getWidth() / 2;
    }

    /**
     * Loaded for the forest biome: the regular bush set with trees spaced by up to half a tree
     * width.
     */
    private void loadDeepForestLevel() {
        tag = "game/ground01.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back03a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back03a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree03.png")));
        treeSpacing = treeTemplates.get(0).getWidth() / 2;
    }

    /**
     * Used for jungle and for any biome name that pickBiome does not recognize.
     */
    private void loadJungleLevel() {
        tag = "game/ground01.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back01a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back01a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/bush04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm01.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm02.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm03.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/palm04.png")));
        treeSpacing = treeTemplates.get(0).getWidth();
    }

    /**
     * Loaded for magma. Rocks take the bush role, and two tree types are spaced by one tree width.
     */
    private void loadRockLevel() {
        tag = "game/ground05.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back05a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back05a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back05a03.png");
        bushTemplates.add(new Texture(Gdx.files.internal("game/rock01.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/rock02.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/rock03.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game/rock04.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree06.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game/tree07.png")));
        treeSpacing = treeTemplates.get(0).getWidth();
    }

    /**
     * Loaded for rocks. It sets no tag, so initMapGeometry builds a RockTrack from the level
     * length. It leaves the mid and near layers null, so render tiles frontDecor instead. With no
     * templates, spawnDecorations places nothing, and treeSpacing 0 is never passed to nextInt.
     */
    private void loadStoneBlocks() {
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        frontDecor.add(GameAssets.loadSharedTexture("game3/rock01_01.png"));
        frontDecor.add(GameAssets.loadSharedTexture("game3/rock01_02.png"));
        treeSpacing = 0;
    }

    /**
     * Loaded for spider_forest. It has trees but no bush templates, so no ground decor is placed.
     */
    private void loadSpiderForestLevel() {
        tag = "game2/ground04.png";
        backLayerFar = GameAssets.loadSharedTexture("game2/back07a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game2/back07a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game2/back07a03.png");
        treeTemplates.add(new Texture(Gdx.files.internal("game2/tree11.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/tree12.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game2/tree13.png")));
        treeSpacing = treeTemplates.get(0).getWidth() / 2;
    }

    /**
     * Loaded for swamp. Like deep_forest, it packs trees edge to edge and draws the bushes behind
     * them.
     */
    private void loadSwampLevel() {
        tag = "game3/ground0300_all.png";
        backLayerFar = GameAssets.loadSharedTexture("game3/back06a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game3/back06a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game3/back06a03.png");

        bushTemplates.add(new Texture(Gdx.files.internal("game3/bush06.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game3/bush07.png")));
        bushTemplates.add(new Texture(Gdx.files.internal("game3/bush08.png")));

        treeTemplates.add(new Texture(Gdx.files.internal("game3/tree08.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game3/tree09.png")));
        treeTemplates.add(new Texture(Gdx.files.internal("game3/tree10.png")));

        drawFrontFirst = true;
        treeSpacing = 1;
    }

    /**
     * Starts a tutorial only when the level names one and the level's isVisible check is false.
     * "dubina" points at the UnitPanel's left bar. "hellicopter" lifts the cart by a third of
     * viewWidth and points a circle marker at it, which needs createWaveUnits to have built the
     * cart. Other names start nothing. GamePrefs.ready is cleared in every case.
     */
    private void applyTutorial() {
        MapTile.LevelTile level = levelConfig;
        String tutorialName = level.tutorial;

        if (tutorialName != null && !level.isVisible()) {
            if (tutorialName.compareToIgnoreCase("dubina") == 0) {
                tutorial = new HintPanel(battleController.getLeftBar(), "tutorial2", true);
            } else if (tutorialName.compareToIgnoreCase("hellicopter") == 0) {
                Cart cart = helicopter;
                cart.setY(cart.getCenterY() + viewWidth / 3);

                tutorialTarget = new TutorialTarget();
                tutorial = new HintPanel(tutorialTarget, "tutorial_hel", false);
                tutorial.setAlignment(2);
                tutorial.setScale(0.75f);
            }
        }

        GamePrefs.ready = false;
    }

    private void initBattle() {
        // Clears lists and timers first, so every list filled below starts empty.
        resetBattleState();
        // The biome loader sets tag, and initMapGeometry uses tag to choose the track type, so the
        // biome must be picked first.
        pickBiome();
        loadDifficulty();
        mapName = levelConfig.drop;
        // Builds the ground track and sets screenWidth. The decoration, base and block steps below
        // all depend on them.
        initMapGeometry();
        spawnDecorations();
        pickBaseType();
        // The human base must exist before buildBase, which reads its top, and before
        // createWaveUnits, which checks for it.
        createHumanBase();
        initResources();
        buildBase();
        // resize sets up the camera viewport. viewWidth below reads viewportHeight, so it must
        // follow this call.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        int groundHeight = baseX = world.getMaxHeight();
        // For example, a viewport height of 480 and a maximum ground height of 180 give viewWidth
        // 300.
        viewWidth = (int) (camera.viewportHeight - groundHeight);
        // Blocks are placed after spawnDecorations so that an uley block can remove the bushes it
        // overlaps.
        placeBlocks();
        // The cart placement reads baseX and viewWidth, so the units are created only after those
        // are known.
        createWaveUnits();
        parseSpecialUnits();
        battleController.setUnits(particleTexture, particleColor, (int) camera.viewportWidth, wantedTypes, resourceCounts);
        applyTutorial();
        playMusic("battle1.mp3", true, false);
    }

    /**
     * A missing difficulty counts as 0; text that is not a number makes Integer.parseInt throw.
     */
    private void loadDifficulty() {
        String s = levelConfig.difficulty;
        int level = s != null ? Integer.parseInt(s) : 0;
        threatLevel = level;

        int baseTime = GamePrefs.isPterWin() ? 30 : 12;
        // For example, difficulty 3 without the pter-win flag gives flying spawns every 12 - 6 = 6
        // seconds and ground ticks every 9 - 3 = 6 seconds. Difficulty 6 would give 0 and 3, and
        // the 0 is raised to the floor of 2.
        this.blockSpawnInterval = (float) (baseTime - threatLevel * 2);
        if (this.blockSpawnInterval < 2.0f)
            this.blockSpawnInterval = 2.0f;
        this.enemySpawnInterval = (float) (9 - threatLevel);
        if (this.enemySpawnInterval < 3.0f)
            this.enemySpawnInterval = 3.0f;
    }

    /**
     * Maps the level's enemyBase text to a numeric base type for buildBase. Empty or null gives 0.
     * "random" (exact case) picks one of seven fixed ids. A single name goes through baseIdFor
     * untrimmed, and a comma list picks one trimmed entry at random.
     */
    private void pickBaseType() {
        String typePicker = levelConfig.enemyBase;
        boolean hasPicker = typePicker != null && typePicker.length() > 0;
        if (hasPicker) {
            if (typePicker.compareTo("random") == 0) {
                Array<Integer> candidates = new Array<Integer>();
                candidates.add(2);
                candidates.add(7);
                candidates.add(8);
                candidates.add(9);
                candidates.add(10);
                candidates.add(13);
                candidates.add(14);
                int idx = random.nextInt(candidates.size);
                this.baseType = candidates.get(idx);
            } else {
                String[] candidates = typePicker.split(",");
                if (candidates.length <= 1) {
                    baseType = baseIdFor(typePicker);
                } else {
                    Array<Integer> candidates2 = new Array<Integer>();
                    for (String candidate : candidates) {
                        int id = baseIdFor(candidate.trim());
                        candidates2.add(id);
                    }
                    int idx = random.nextInt(candidates2.size);
                    baseType = candidates2.get(idx);
                }
            }
        } else {
            this.baseType = 0;
        }
    }

    /**
     * Spreads blocks evenly along the track. With n blocks the gap is screenWidth / (n + 1); a
     * null setting places none.
     */
    private void placeBlocks() {
        String blocks = levelConfig.obstacle;
        if (blocks != null) {
            if (blocks.compareTo("random") == 0) {
                // Random mode places zero to two blocks above level 20 and zero to one otherwise,
                // each a coin flip between rock and skull. For example, screenWidth 3000 with
                // count 2 gives a step of 1000 and blocks at 1000 and 2000.
                int count = random.nextInt(levelConfig.getLevelNumber() > 20 ? 3 : 2);
                int x;
                int step = x = screenWidth / (count + 1);
                for (int i = 0; i < count; i++) {
                    if (random.nextBoolean()) {
                        addRockBlock(x);
                    } else {
                        addSkullBlock(x);
                    }
                    x += step;
                }
            } else {
                // Names are matched case-insensitively. An unrecognized name places nothing but
                // still uses its slot, so later blocks keep their spacing. For example, three
                // names on a 2000-wide track land at 500, 1000 and 1500.
                String[] names = blocks.split(",");
                int step = screenWidth / (names.length + 1);
                int x = step;
                for (String raw : names) {
                    String name = raw.trim();
                    if ("rock".compareToIgnoreCase(name) == 0) {
                        addRockBlock(x);
                    } else if ("scull".compareToIgnoreCase(name) == 0) {
                        addSkullBlock(x);
                    } else if ("uley".compareToIgnoreCase(name) == 0) {
                        addUleyBlock(x);
                    }
                    x += step;
                }
            }
        }
    }

    /**
     * Spawns ten copies of the roster entry at index 0; this is the wave branch of updateBattle.
     */
    private void spawnEnemyWave() {
        for (int i = 0; i < 10; i++) {
            spawnEnemy(0);
        }
    }

    /**
     * Launches a PterodactylLayer from a random side, but only when a cart exists. It joins
     * particleQueue, where updateBattle updates it and calls its think method against the cart.
     */
    private void spawnFlyingEnemy() {
        if (helicopter != null) {
            PterodactylLayer layer = new PterodactylLayer(this);

            boolean fromLeft = random.nextBoolean();
            float intensity = camera.viewportWidth / 25.0f;
            float offscreen = viewWidth - layer.getFullWidth() / 2.0f - shakeFactor;
            float quarter = offscreen / 4.0f;

            // The start height falls in either the lowest or the highest quarter of the band above
            // baseX. For example, baseX 200 with a quarter of 100 gives 200 to 300 or 500 to 600.
            float startY = baseX + random.nextFloat() * quarter + random.nextInt(2) * 3 * quarter;
            float startX = fromLeft ? -layer.getWidth() : screenWidth + layer.getWidth();
            float drift = random.nextInt(shakeFactor);
            float directionMultiplier = fromLeft ? 1.0f : -1.0f;
            // Speed lies between viewportWidth/25 and twice that, for example 32 to 64 for an
            // 800-wide viewport. It is negated when the flyer comes in from the right.
            float baseSpeed = intensity + random.nextFloat() * intensity;
            float velocity = baseSpeed * directionMultiplier;

            layer.setup(startX, startY, drift, velocity, world, baseHeight, baseMinX, hasFireStone, messages);
            particleQueue.add(layer);
        }
    }

    private void spawnRandomEnemy() {
        spawnEnemy(random.nextInt(enemyTypes.length));
    }

    /**
     * Builds the creature named by the roster entry after lower-casing it; an unknown name creates
     * nothing. A new enemy goes into effectQueue to be drawn and updated and into particleEffects
     * to fight. Dendroids also go into dendroidList for the grab check.
     */
    private void spawnEnemy(int index) {
        String typeName = enemyTypes[index].toLowerCase();
        Creature enemy = null;

        switch (typeName) {
            case "nean":
                enemy = new NeanEnemy(this);
                break;
            case "gzavr":
                enemy = new GzavrEnemy(this);
                break;
            case "n_dubina":
                enemy = new DubinaEnemy(this);
                break;
            case "stump":
                enemy = new StumpEnemy(this);
                break;
            case "kachok":
                enemy = new Kachok(this);
                break;
            case "mosquito":
                enemy = new MosquitoEnemy(this);
                break;
            case "stump_headless":
                enemy = new StumpHeadlessEnemy(this);
                break;
            case "dendroid":
                enemy = new DendroidEnemy(this);
                dendroidList.add((DendroidEnemy) enemy);
                break;
            case "cat":
                enemy = new CatEnemy(this);
                break;
            case "n_wizzard":
                enemy = new WizardEnemy(this);
                break;
            case "magmagolem":
                enemy = new MagmaGolem(this);
                break;
            case "mummy":
                enemy = new Mummy(this);
                break;
            case "scarab":
                enemy = new ScarabEnemy(this);
                break;
            case "kidala":
                enemy = new Kidala(this);
                break;
            case "hcrab":
                enemy = new HermitCrab(this);
                break;
            case "frog_green":
                enemy = new GreenFrog(this);
                break;
            case "frog_magenta":
                enemy = new MagentaFrog(this);
                break;
            case "fish_red":
                enemy = new RedFish(this);
                break;
            case "fish_magenta":
                enemy = new MagentaFish(this);
                break;
            case "spider_black":
                enemy = new SpiderBlackEnemy(this);
                break;
            case "spider_green":
                enemy = new SpiderGreenEnemy(this);
                break;
            case "spider_magenta":
                enemy = new SpiderMagentaEnemy(this);
                break;
            case "pter_magenta":
                enemy = new PterEnemy(this);
                break;
            case "banderlog":
                enemy = new Banderlog(this);
                break;
        }

        if (enemy != null) {
            float offset = random.nextInt(randomRange);
            Combatant target = particleColor;

            // When the enemy target exists and its isVisible check returns false, the enemy is
            // placed at the target's front x with no first offset. Otherwise it uses the track end
            // and the random offset for both offsets.
            if (target != null && !target.isVisible()) {
                enemy.spawn(spawnX, particleColor.getFrontX(), 0.0f, offset, world, particleLayer,
                        particleColor.getFrontX(), particleTexture.getTop(), messages);
            } else {
                enemy.spawn(spawnX, screenWidth, offset, offset, world, particleLayer,
                        screenWidth, particleTexture.getTop(), messages);
            }

            effectQueue.add(enemy);
            particleEffects.add(enemy);
        }
    }

    /**
     * Splits the level's enemies list into the ground roster and two flags. pterWithFireStone, in
     * any case, arms the flying spawns. An exact match of PterodactylLayer.name sets
     * hasSpecialBoss. Blank entries are dropped.
     */
    private void parseSpecialUnits() {
        String joined = levelConfig.enemies;
        String[] parts = joined != null ? joined.split(",") : new String[0];

        Vector<String> names = new Vector<String>();
        hasFireStone = false;
        for (String raw : parts) {
            raw = raw.trim();
            if (!raw.isEmpty()) {
                if (raw.compareToIgnoreCase("pterWithFireStone") == 0) {
                    hasFireStone = true;
                } else if (raw.compareTo(PterodactylLayer.name) == 0) {
                    hasSpecialBoss = true;
                } else {
                    names.add(raw);
                }
            }
        }

        // Falls back to banderlog so that enemyTypes is never empty; spawnEnemyWave and
        // spawnRandomEnemy index into it.
        if (names.size() == 0) {
            names.add("banderlog");
        }
        enemyTypes = new String[names.size()];
        names.toArray(enemyTypes);
        // The ten-enemy wave is allowed only on levels with a non-zero threat whose first roster
        // entry is not magmagolem.
        hasBossWave = (threatLevel > 0) && (enemyTypes[0].compareToIgnoreCase("magmagolem") != 0);
    }

    /**
     * Reads the level's units list into card recipes. "hellicopter" creates one Cart at
     * mid-viewport, halfway up the air band, and repeats are ignored. Other names map to recipes,
     * some gated by saved progress; unmatched or gated names add nothing.
     */
    private void createWaveUnits() {
        String joined = levelConfig.units;
        String[] parts = joined != null ? joined.split(",") : new String[0];

        Vector<Recipe> waves = new Vector<Recipe>();
        helicopter = null;

        for (String raw : parts) {
            raw = raw.trim();
            if (raw.compareToIgnoreCase("hellicopter") == 0) {
                if (helicopter == null) {
                    helicopter = new Cart(this, false, biomeName);
                    float startX = camera.viewportWidth / 2.0f;
                    helicopter.reset(1000, 20, startX, (viewWidth >> 1) + baseX, baseHeight, baseX + viewWidth,
                            baseMinX, baseX, world, randomRange >> 1);
                }
            } else {
                Recipe type = null;
                if (raw.compareToIgnoreCase("dubina") == 0) {
                    type = ClubUnit.altType;
                } else if (raw.compareToIgnoreCase("archer") == 0) {
                    // Once the pink-dino flag is set, archer switches to the ArcherTower spec, the
                    // same recipe that dino_pink gives.
                    if (!GamePrefs.isDinoPink()) {
                        type = ArcherUnit.archerType;
                    } else {
                        type = ArcherTower.archerSpec;
                    }
                } else if (raw.compareToIgnoreCase("runner") == 0) {
                    type = Hunter.DEFAULT_CONFIG;
                } else if (raw.compareToIgnoreCase("doctor") == 0) {
                    if (GamePrefs.isHealerSaved()) {
                        type = BanditTower.banditSpec;
                    }
                } else if (raw.compareToIgnoreCase("mydendroid") == 0) {
                    if (PlayerStats.hasDendroid()) {
                        type = DendroidTower.dendroidSpec;
                    }
                } else if (raw.compareToIgnoreCase("dino_pink") == 0) {
                    type = ArcherTower.archerSpec;
                }

                if (type != null) {
                    waves.add(type);
                }
            }
        }

        // The ambient SpiderTower needs the human base and a saved healer.
        if (particleTexture != null && GamePrefs.isHealerSaved()) {
            ambientEffect = new SpiderTower();
            ambientEffect.spawn(0.0f, world, width / 2);
        }

        // A level with neither cards nor a cart still gets the club unit card, so the player
        // always has something to deploy.
        if (waves.size() == 0 && helicopter == null) {
            waves.add(ClubUnit.altType);
        }

        wantedTypes = new Recipe[waves.size()];
        waves.toArray(wantedTypes);
    }

    /**
     * Rock and skull blocks are Base objects. Adding them to messages as well as obstacles makes
     * them targets for shots flagged 4, until handleCommand removes them.
     */
    private void addRockBlock(float x) {
        Base f = new Base(random, this);
        f.load("game/block_rock.png", "game/block_rock_destroyed.png", x, world.getHeightAt(x), 500, 50, shakeFactor);
        obstacles.add(f);
        messages.add(f);
    }

    private void addSkullBlock(float x) {
        Base f = new Base(random, this);
        f.load("game/block_scull.png", "game/block_scull_destroyed.png", x, world.getHeightAt(x), 500, 50, shakeFactor);
        obstacles.add(f);
        messages.add(f);
    }

    /**
     * An uley block is a Tree. Through setDrop it receives this screen, the threat level and the
     * enemy spawn interval.
     */
    private void addUleyBlock(float x) {
        Tree tree = new Tree(random);
        tree.initWithSprites(null, null, null, x, 1, world.getHeightAt(x), 500, 50, null);
        tree.setDrop(this, threatLevel, enemySpawnInterval);
        obstacles.add(tree);
        messages.add(tree);

        if (!drawFrontFirst) {
            // Walks backwards so that removeIndex does not skip the element after a removed one. A
            // bush is removed when its centre x lies inside the tree.
            for (int i = groundDecor.size - 1; i >= 0; i--) {
                Entity decor = groundDecor.get(i);
                if (tree.containsX(decor.centerX())) {
                    groundDecor.removeIndex(i);
                }
            }
        }
    }

    /**
     * Resolves the level's back setting to a biome name, then runs the matching loader. Empty
     * means jungle, a comma list picks one trimmed entry, and an unmatched name loads the jungle
     * set.
     */
    private void pickBiome() {
        String text = levelConfig.back;
        biomeName = text;

        if (text == null || text.length() <= 0) {
            biomeName = "jungle";
        } else if (text.compareTo("random") == 0) {
            // nextInt(11) yields 0 to 10, and only 1 to 7 name other biomes, so random picks
            // jungle 4 times in 11. Rocks and before_pyramid are never picked this way.
            switch (random.nextInt(11)) {
                case 1:
                    biomeName = "beach";
                    break;
                case 2:
                    biomeName = "deep_forest";
                    break;
                case 3:
                    biomeName = "forest";
                    break;
                case 4:
                    biomeName = "flower_forest";
                    break;
                case 5:
                    biomeName = "magma";
                    break;
                case 6:
                    biomeName = "swamp";
                    break;
                case 7:
                    biomeName = "spider_forest";
                    break;
                default:
                    biomeName = "jungle";
                    break;
            }
        } else {
            String[] choices = text.split(",");
            if (choices.length <= 1) {
                biomeName = text;
            } else {
                int idx = random.nextInt(choices.length);
                biomeName = choices[idx].trim();
            }
        }

        switch (biomeName) {
            case "beach":
                loadBeachLevel();
                return;
            case "rocks":
                loadStoneBlocks();
                return;
            case "magma":
                loadRockLevel();
                return;
            case "forest":
                loadDeepForestLevel();
                return;
            case "deep_forest":
                loadForestEdgeLevel();
                return;
            case "swamp":
                loadSwampLevel();
                return;
            case "spider_forest":
                loadSpiderForestLevel();
                return;
            case "before_pyramid":
                loadRuinsLevel();
                return;
            case "flower_forest":
                loadFlowerLevel();
                return;
            default:
                loadJungleLevel();
                return;
        }
    }

    /**
     * Launches a Bird the same way spawnFlyingEnemy launches a pterodactyl. It does not need a
     * cart and uses a faster speed range of viewportWidth/20 to twice that.
     */
    private void spawnFlyer() {
        Bird f = new Bird(this);
        boolean fromLeft = random.nextBoolean();
        float intensity = camera.viewportWidth / 20.0f;
        float offscreen = viewWidth - f.getFullWidth() / 2.0f - shakeFactor;
        float quarter = offscreen / 4.0f;

        float startY = baseX + random.nextFloat() * quarter + random.nextInt(2) * 3 * quarter;
        float startX = fromLeft ? -f.getWidth() : screenWidth + f.getWidth();
        float drift = random.nextInt(shakeFactor);
        float direction = fromLeft ? 1 : -1;
        float baseSpeed = intensity + random.nextFloat() * intensity;
        float velocity = baseSpeed * direction;

        f.init(startX, startY, drift, velocity, world, baseHeight, baseMinX, messages);
        particleQueue.add(f);
    }

    /**
     * Matching is case-sensitive. Unknown names, including names with stray spaces, map to 0,
     * which buildBase turns into the ape house.
     */
    private int baseIdFor(String type) {
        switch (type) {
            case "nboss":
                return 1;
            case "firehouse":
                return 2;
            case "octopus":
                return 3;
            case "dendroid_boss":
                return 4;
            case "beach_hole":
                return 5;
            case "spider_hole":
                return 6;
            case "spider_house":
                return 7;
            case "nean_house":
                return 8;
            case "nean_cave_swamp":
                return 9;
            case "nean_cave_volcano":
                return 10;
            case "pter_eggs":
                return 11;
            case "rock_cave":
                return 12;
            case "stump":
                return 13;
            case "nean_cave":
                return 14;
            case "dino_eggs":
                return 15;
            case "terranosaurus":
                return 16;
            case "pyramid":
                return 17;
            default:
                return 0;
        }
    }

    /**
     * Creates the enemy base for baseType at the right end of the track. It records where enemies
     * spawn (spawnX), the base's left bound (baseMinX) and the unit limit (baseAuxX). The base
     * also becomes particleColor, whose destruction wins the battle.
     */
    private void buildBase() {
        String hpText = levelConfig.target;
        // Target hit points. A missing value counts as 0, and only the building bases receive it.
        int hp = hpText != null ? Integer.parseInt(hpText) : 0;
        float baseTop = world.getHeightAt(screenWidth);

        String aliveSprite;
        String destroyedSprite;
        String iconSprite;
        switch (baseType) {
            case 0:
                baseBuilding = new Enemy(random);
                aliveSprite = "game/apehouse02.png";
                destroyedSprite = "game/apehouse03.png";
                iconSprite = "game/menu/menu_baza_ape_icon.png";
                break;
            case 1: {
                // Boss bases are creatures. They join both creature lists and spawn at the track
                // end, and enemies enter from beyond their right edge.
                Boss enemy = new Boss(this, GameAssets.loadSharedTexture("game2/menu/menu_baza_boss_n_icon.png"));
                int bx = screenWidth;
                int ox = shakeFactor / 3;
                enemy.spawn(bx, bx, ox, ox, world, baseHeight, bx, particleTexture.getTop(), messages);
                effectQueue.add(enemy);
                particleEffects.add(enemy);
                particleColor = enemy;
                spawnX = screenWidth + (int) enemy.getWidth();
                baseMinX = screenWidth;
                baseAuxX = 0.0f;
                baseBuilding = null;
                return;
            }
            case 2:
                baseBuilding = new Enemy(random);
                aliveSprite = "game/firehouse01.png";
                destroyedSprite = "game/firehouse02.png";
                iconSprite = "game/menu/menu_baza_fire_icon.png";
                break;
            case 3: {
                OctopusBoss octopusBase = new OctopusBoss(this, GameAssets.loadSharedTexture("game2/menu/menu_baza_octopus_icon.png"));
                int sx = screenWidth;
                int ox2 = shakeFactor / 3;
                octopusBase.spawn(sx, sx, ox2, ox2, world, baseHeight, sx, particleTexture.getTop(), messages);
                effectQueue.add(octopusBase);
                particleEffects.add(octopusBase);
                particleColor = octopusBase;
                spawnX = screenWidth + (int) octopusBase.getWidth();
                baseMinX = (int) octopusBase.getX();
                baseAuxX = 0.0f;
                baseBuilding = null;
                return;
            }
            case 4: {
                DendroidBoss forestBase = new DendroidBoss(this);
                int fx = screenWidth;
                int ox3 = shakeFactor / 3;
                forestBase.spawn(fx, fx, ox3, ox3, world, baseHeight, fx, particleTexture.getTop(), messages);
                effectQueue.add(forestBase);
                particleEffects.add(forestBase);
                particleColor = forestBase;
                // The dendroid boss lets enemies appear inside its own width. With width 300 on a
                // 3000-wide track, spawnX is 2800 and baseMinX is 2400.
                spawnX = screenWidth - (int) forestBase.getWidth() * 2 / 3;
                baseMinX = screenWidth - (int) forestBase.getWidth() * 2;
                baseAuxX = 0.0f;
                baseBuilding = null;
                return;
            }
            case 5:
                baseBuilding = new Enemy(random);
                baseBuilding.initWithSprites("game2/beach_hole01.png", "game2/beach_hole02.png", "game2/menu/menu_baza_beach_icon.png", screenWidth, 16, baseTop, hp, 50, "base_destroy.wav");
                spawnX = screenWidth - baseBuilding.width * 5 / 8;
                baseMinX = screenWidth - baseBuilding.width;
                baseAuxX = baseBuilding.getFrontX() + 25.0f + randomRange;
                particleColor = baseBuilding;
                return;
            case 6:
                baseBuilding = new Enemy(random);
                aliveSprite = "game3/scorp_hole01.png";
                destroyedSprite = "game3/scorp_hole02.png";
                iconSprite = "game3/menu/menu_scorp_hole_icon.png";
                break;
            case 7:
                baseBuilding = new Enemy(random);
                aliveSprite = "game2/spider_house01.png";
                destroyedSprite = "game3/swamp_house02.png";
                iconSprite = "game2/menu/menu_baza_spider_icon.png";
                break;
            case 8:
                baseBuilding = new Enemy(random);
                aliveSprite = "game3/neander_house01.png";
                destroyedSprite = "game3/neander_house02.png";
                iconSprite = "game3/menu/menu_baza_neander_icon.png";
                break;
            case 9:
                baseBuilding = new Enemy(random);
                aliveSprite = "game2/neander_cave03.png";
                destroyedSprite = "game2/neander_cave04.png";
                iconSprite = "game2/menu/menu_baza_neander_cave_swamp_icon.png";
                break;
            case 10:
                baseBuilding = new Enemy(random);
                aliveSprite = "game2/neander_cave05.png";
                destroyedSprite = "game2/neander_cave06.png";
                iconSprite = "game2/menu/menu_baza_neander_cave_vulcano_icon.png";
                break;
            case 11:
                baseBuilding = new Enemy(random);
                aliveSprite = "game2/pter_eggs01.png";
                destroyedSprite = "game2/pter_eggs02.png";
                iconSprite = "game2/menu/menu_baza_pter_eggs_icon.png";
                break;
            case 12:
                baseBuilding = new RockCaveEnemy(random);
                aliveSprite = "game3/rock_cave01.png";
                destroyedSprite = "game3/rock_cave02.png";
                iconSprite = "game3/menu/menu_baza_neander_cave_icon.png";
                break;
            case 13:
                baseBuilding = new Enemy(random);
                aliveSprite = "game3/swamp_house01.png";
                destroyedSprite = "game3/swamp_house02.png";
                iconSprite = "game3/menu/menu_baza_stump_icon.png";
                break;
            case 14:
                baseBuilding = new Enemy(random);
                aliveSprite = "game3/neander_cave01.png";
                destroyedSprite = "game3/neander_cave02.png";
                iconSprite = "game3/menu/menu_baza_neander_cave_icon.png";
                break;
            case 15:
                baseBuilding = new Enemy(random);
                aliveSprite = "game3/dino_egg01.png";
                destroyedSprite = "game3/dino_egg02.png";
                iconSprite = "game3/menu/menu_baza_dino_egg_icon.png";
                break;
            case 16: {
                TerranosaurusEnemy mainBase = new TerranosaurusEnemy(this, GameAssets.loadSharedTexture("game2/menu/menu_baza_tiranozavr_icon.png"));
                int mx = screenWidth;
                int ox4 = shakeFactor / 3;
                mainBase.spawn(mx, mx, ox4, ox4, world, baseHeight, mx, particleTexture.getTop(), messages);
                effectQueue.add(mainBase);
                particleEffects.add(mainBase);
                particleColor = mainBase;
                spawnX = screenWidth + (int) mainBase.getWidth();
                baseMinX = screenWidth;
                baseAuxX = 0.0f;
                baseBuilding = null;
                return;
            }
            case 17:
                baseBuilding = new Enemy(random);
                baseBuilding.initWithSprites("game2/piramid_enter03.png", "game2/piramid_enter04.png", "game2/menu/menu_baza_pyramid_icon.png", screenWidth, 16, baseTop, hp, 50, "base_destroy.wav");
                // The pyramid entrance's centre is raised a quarter of its height above the ground
                // top. With width 400 on a 3000-wide track, spawnX is 2900, baseMinX is 2700 and
                // baseAuxX is 2800.
                baseBuilding.setCenterY(baseTop + baseBuilding.height / 4);
                spawnX = screenWidth - baseBuilding.width / 4;
                baseMinX = screenWidth - baseBuilding.width * 3 / 4;
                baseAuxX = screenWidth - baseBuilding.width / 2;
                particleColor = baseBuilding;
                return;
            default:
                return;
        }

        // Shared placement for plain buildings. For example, width 200 at track end 3000 gives
        // spawnX 3000 - 125 = 2875 and baseMinX 2800.
        baseBuilding.initWithSprites(aliveSprite, destroyedSprite, iconSprite, screenWidth, 16, baseTop, hp, 50, "base_destroy.wav");
        spawnX = screenWidth - baseBuilding.width * 5 / 8;
        baseMinX = screenWidth - baseBuilding.width;
        baseAuxX = baseBuilding.getFrontX() + 15.0f + randomRange;
        particleColor = baseBuilding;
    }

    /**
     * A ground texture tag produces a GroundTrack with the level's ground variant, which defaults
     * to 0. Without a tag, as for rocks, a RockTrack is built from the trimmed level length. The
     * track then fixes shakeFactor, randomRange and screenWidth for all later placement.
     */
    private void initMapGeometry() {
        if (tag != null) {
            String variantText = levelConfig.ground;
            int variant = variantText != null ? Integer.parseInt(variantText) : 0;
            world = new TrackLayout.GroundTrack(tag, battleController.getPanelHeight(), variant, 0);
        } else {
            world = new TrackLayout.RockTrack(levelConfig.length.trim(), battleController.getPanelHeight());
        }
        this.shakeFactor = world.getHalfWidth();
        this.randomRange = world.getCenterOffset();
        this.screenWidth = world.getLength();
    }

    /**
     * Places the player base at x 0 with health and damage from PlayerStats. Its width becomes
     * baseHeight, and particleLayer is that width minus randomRange.
     */
    private void createHumanBase() {
        int hp = PlayerStats.getBaseHealth();
        int level = PlayerStats.getBaseDamage();
        particleTexture = new Enemy(random);
        particleTexture.initWithSprites("game/humhouse02.png", "game/humhouse03.png", "game/menu/menu_baza_hum_icon.png", 0.0f, 8, world.getHeightAt(0.0f), hp, level, "base_destroy.wav");
        baseHeight = particleTexture.width;
        particleLayer = baseHeight - randomRange;
    }

    private void initResources() {
        resourceCounts = new int[3];
        resourceCounts[MEAT_SLOT] = PlayerStats.getFirstSlotValue();
        resourceCounts[LEAF_SLOT] = PlayerStats.getThirdSlotValue();
        resourceCounts[ACORN_SLOT] = PlayerStats.getSecondSlotValue();
    }

    /**
     * Fills the whole track with trees and then bushes, each set at the ground height of its x.
     * For example, a 120-wide tree with treeSpacing 120 starts 0 to 119 pixels after the previous
     * tree ends. Bushes use a gap below two thirds of their own width.
     */
    private void spawnDecorations() {
        int xPos;
        if (treeTemplates.size > 0) {
            for (xPos = 0; xPos < screenWidth; ) {
                Entity tree = new ImageEntity(treeTemplates.get(this.nextRandomIndex(treeTemplates.size)));
                int spawnX = xPos + random.nextInt(treeSpacing);
                tree.setPosition(spawnX, world.getHeightAt(spawnX));
                xPos = spawnX + tree.getWidth();
                decorations.add(tree);
            }
        }

        if (bushTemplates.size > 0) {
            xPos = 0;
            while (xPos < screenWidth) {
                Entity bush = new ImageEntity(bushTemplates.get(this.nextRandomIndex(bushTemplates.size)));
                int offset = xPos + random.nextInt(bush.getWidth() * 2 / 3);
                bush.setPosition(offset, world.getHeightAt(offset));
                xPos = offset + bush.getWidth();
                groundDecor.add(bush);
            }
        }
    }

    /**
     * Builds a biome's drop table. Biome-specific entries come first, then crystal, stone, feather
     * and amber for every biome, each added through addDropIfExists. Some biomes repeat a name, so
     * rocks ends up with three stone entries.
     */
    public static Array<ResourceDrop> createResourceTable(String biome) {
        Array<ResourceDrop> table = new Array<ResourceDrop>();
        if (biome.compareTo("beach") == 0) {
            ResourceDrop.addDropIfExists("shell", 12, table);
            ResourceDrop.addDropIfExists("pearl", 6, table);
        } else if (biome.compareTo("magma") == 0) {
            ResourceDrop.addDropIfExists("lava", 1, table);
            ResourceDrop.addDropIfExists("lava", 1, table);
        } else if (biome.compareTo("rocks") == 0) {
            ResourceDrop.addDropIfExists("stone", 4, table);
            ResourceDrop.addDropIfExists("stone", 4, table);
        } else if (biome.compareTo("forest") == 0 || biome.compareTo("deep_forest") == 0 ||
                biome.compareTo("jungle") == 0 || biome.compareTo("swamp") == 0) {
            ResourceDrop.addDropIfExists("wood", 4, table);
        }

        ResourceDrop.addDropIfExists("crystal", 1, table);
        ResourceDrop.addDropIfExists("stone", 4, table);
        ResourceDrop.addDropIfExists("feather", 16, table);
        ResourceDrop.addDropIfExists("amber", 2, table);
        return table;
    }

    /**
     * Adds the amount plus a percentage bonus equal to GameProgress.getTotalMeat(), using integer
     * division. For example, 5 with a total of 20 adds 5 + 100/100 = 6, and with a total of 10 it
     * adds 5 + 50/100 = 5.
     */
    public void addResource(int index, int amount) {
        resourceCounts[index] += amount + GameProgress.getTotalMeat() * amount / 100;
    }

    /**
     * Hides the menu and disables the unit cards. It awards experience, shows the result panel,
     * plays the ending music and puts every remaining enemy and unit into state 6. skipNextFrame
     * and the zeroed stateTimer start the one-second wait that tryEndBattle enforces.
     */
    private void finishBattle(boolean win) {
        menuPanel.setVisible(false);
        skipNextFrame = true;
        stateTimer = 0.0f;
        battleController.disableCards();

        String level = levelConfig.getMapName();
        int exp = 0;
        String expText = levelConfig.exp;
        if (expText != null) {
            exp = Integer.parseInt(expText);
        }
        if (win) {
            Iterator<SitPavianEnemy> enemiesIt = activeUnits.iterator();
            while (enemiesIt.hasNext()) {
                SitPavianEnemy enemy = enemiesIt.next();
                enemy.kill();
            }

            // Sets the win bit that tryEndBattle reads.
            this.battleState |= STATE_FINISHED;
            if (baseBuilding != null) {
                baseBuilding.kill();
            }

            levelConfig.setMapState(0);
        } else {
            this.ambientEffect = null;
            this.battleState |= 2;
            if (particleTexture != null) {
                particleTexture.kill();
            }

            // Uses integer division, so 90 experience becomes 30 and 10 becomes 3.
            exp /= 3;
        }

        GameProgress.addExp(exp);
        resultScreen = new BattleResultPanel(world, win, exp, level);
        playMusic(win ? "victory.mp3" : "defeat.mp3", false, false);
        Iterator<Creature> enemiesIt = particleEffects.iterator();
        while (enemiesIt.hasNext()) {
            enemiesIt.next().setState(6);
        }

        Iterator<BaseUnit> unitsIt = actionQueue.iterator();
        while (unitsIt.hasNext()) {
            unitsIt.next().setState(6);
        }

        SacredClearingScreen.applyPillarBonuses();
    }

    /**
     * Returns every shared list, timer and counter to its starting value and disposes any earlier
     * result panel. battleState goes back to running.
     */
    private void resetBattleState() {
        if (resultScreen != null) {
            resultScreen.dispose();
            resultScreen = null;
        }
        gravity.set(0.0f, -10.0f);
        effectQueue.clear();
        particleQueue.clear();
        actionQueue.clear();
        particleEffects.clear();
        dendroidList.clear();
        spawnQueue.clear();
        enemyTimer = 0.0f;
        eventTimer = 0.0f;
        blockTimer = 0.0f;
        specialTimer = 0.0f;
        battleState = STATE_RUNNING;
        touchDragging = false;
        flyingEnemies.clear();
        projectiles.clear();
        eggs.clear();
        baseHeight = 0;
        particleLayer = 0;
        pendingSpawns = 0;
        dayMode = GameProgress.hasTopor();
        bossTimer = 0;
    }

    /**
     * Keeps the camera centre between half a viewport and the track end minus half a viewport. For
     * example, an 800-wide viewport on a 3000-wide track clamps the centre to 400 to 2600. The
     * camera only moves and updates when the clamped value differs from the current one.
     */
    private void dragCamera(float deltaX) {
        if (deltaX != 0.0f) {
            float clamped = Math.min(screenWidth - camera.viewportWidth / 2.0f, Math.max(camera.viewportWidth / 2.0f, camera.position.x + deltaX));
            float delta = clamped - camera.position.x;
            if (delta != 0.0f) {
                camera.translate(delta, 0.0f);
                camera.update();
            }
        }
    }

    /**
     * Removes an Interactive from spawnQueue by identity and leaves effectQueue untouched.
     */
    public void removeMonster(Interactive monster) {
        spawnQueue.removeValue(monster, true);
    }

    /**
     * These hooks add a creature to the combat list (addEnemy) or to the draw and update list
     * (addActor) separately. A creature must be in both to be drawn and to fight.
     */
    public void addEnemy(Creature enemy) {
        particleEffects.add(enemy);
    }

    public void addActor(Creature enemy) {
        effectQueue.add(enemy);
    }

    public void addSpawn(Interactive unit) {
        spawnQueue.add(unit);
    }

    /**
     * Advances the simulation through updateBattle before drawing. It then draws back to front in
     * one batch: backgrounds, decorations, blocks, ground, flyers, bases, actors, the cart,
     * particles and the UnitPanel, with the result and tutorial overlays last. The scene2d stage
     * with the menu and summary is drawn after that, on top.
     */
    @Override
    public void render(float delta) {
        SpriteBatch batch = inputHandler;
        camera.update();
        updateBattle(delta);
        float cameraLeft = camera.position.x - camera.viewportWidth / 2.0f;
        Fonts.setCamera(camera);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        Vector2 viewOffset = computeOffset(delta);
        float offsetX = viewOffset.x;
        float offsetY = viewOffset.y;
        float drawX = cameraLeft + offsetX;
        float drawY = world.getBaseY() + offsetY;
        float right = cameraLeft + camera.viewportWidth;

        if (backLayerFar != null) {
            float w = backLayerFar.getWidth();
            float h = backLayerFar.getHeight();
            float scaleX = camera.viewportWidth / w;
            float scaleY = (camera.viewportHeight - world.getBaseY()) / h;
            // The far layer takes the larger of the two scale factors so that it covers both the
            // viewport width and the height above the ground base.
            scaleX = Math.max(scaleX, scaleY);
            float scaledW = w * scaleX;
            float scaledH = h * scaleX;
            batch.draw(backLayerFar, cameraLeft, world.getBaseY(), scaledW, scaledH);

            float wrapX = drawX;
            // Java's % keeps the sign of its left operand, so this adds a value in (-scaledW, 0],
            // and the mid layer slides across the screen at half the camera speed. For example,
            // drawX 1000 with scaledW 800 gives 1000 + (-500 % 800) = 500. The second copy follows
            // one mid width later.
            wrapX += (drawX / 2.0f - drawX) % scaledW;
            if (backLayerMid != null) {
                float midW = backLayerMid.getWidth() * scaleX;
                float midH = backLayerMid.getHeight() * scaleX;

                batch.draw(backLayerMid, wrapX, drawY, midW, midH);
                batch.draw(backLayerMid, wrapX + midW, drawY, midW, midH);

                wrapX = drawX;
                // The same wrap with a quarter factor moves the near layer across the screen at
                // three quarters of the camera speed. For example, drawX 1000 with scaledW 800
                // gives 1000 - 750 = 250.
                wrapX += (drawX / 4.0f - drawX) % scaledW;
                float nearW = backLayerNear.getWidth() * scaleX;
                float nearH = backLayerNear.getHeight() * scaleX;

                batch.draw(backLayerNear, wrapX, drawY, nearW, nearH);
                batch.draw(backLayerNear, wrapX + nearW, drawY, nearW, nearH);
            } else {
                // Without a mid layer, the frontDecor textures are tiled in turn from x = offsetX,
                // the track origin. Only tiles that reach into the view are drawn, but the loop
                // walks every tile from the origin.
                int decorIdx = 0;
                float x = offsetX;
                while (x < right) {
                    Texture decor = frontDecor.get(decorIdx % frontDecor.size);
                    decorIdx++;
                    if (x > cameraLeft - decor.getWidth()) {
                        batch.draw(decor, x, drawY);
                    }
                    x += decor.getWidth();
                }
            }
        } else {
            // With no far layer, the mid and near layers are scaled to the height above the ground
            // base and repeated across the view at half and three quarters of the camera speed.
            float w = backLayerMid.getWidth();
            float h = backLayerMid.getHeight();
            float scaleY = (camera.viewportHeight - world.getBaseY()) / h;
            float scaledW = w * scaleY;
            float midH = scaleY * h;
            float end = drawX + camera.viewportWidth;

            for (float pos = (drawX / 2.0f - drawX) % scaledW + drawX; pos < end; pos += scaledW) {
                batch.draw(backLayerMid, pos, drawY, scaledW, midH);
            }

            float nearW = backLayerNear.getWidth() * scaleY;
            float nearH = backLayerNear.getHeight() * scaleY;

            float wrapX = drawX;
            wrapX += (drawX / 4.0f - drawX) % nearW;
            while (wrapX < end) {
                batch.draw(backLayerNear, wrapX, drawY, nearW, nearH);
                wrapX += nearW;
            }
        }

        // Bushes are drawn here, behind trees and blocks, only in the drawFrontFirst biomes;
        // otherwise they are drawn after the blocks below.
        if (drawFrontFirst) {
            Iterator<Entity> decorIt = groundDecor.iterator();
            while (decorIt.hasNext()) {
                Entity decor = decorIt.next();
                decor.draw(batch, cameraLeft, right, offsetX, offsetY);
            }
        }

        Iterator<Entity> decorIt = decorations.iterator();
        while (decorIt.hasNext()) {
            Entity decor = decorIt.next();
            decor.draw(batch, cameraLeft, right, offsetX, offsetY);
        }

        Iterator<GameObject> objIt = obstacles.iterator();
        while (objIt.hasNext()) {
            GameObject obj = objIt.next();
            obj.render(batch, offsetX, offsetY);
        }

        if (!drawFrontFirst) {
            decorIt = groundDecor.iterator();
            while (decorIt.hasNext()) {
                Entity decor = decorIt.next();
                decor.draw(batch, cameraLeft, right, offsetX, offsetY);
            }
        }

        // The ground is drawn over the back decorations and blocks, and the block models then go
        // on top of the ground.
        world.render(batch, cameraLeft, right, offsetX, offsetY);
        objIt = obstacles.iterator();
        while (objIt.hasNext()) {
            GameObject obj = objIt.next();
            obj.drawModel(batch, offsetX, offsetY);
        }

        Iterator<Flyer> flyerIt = particleQueue.iterator();
        while (flyerIt.hasNext()) {
            Flyer flyer = flyerIt.next();
            flyer.draw(batch, offsetX, offsetY);
        }

        if (particleColor != null) {
            particleColor.render(batch, offsetX, offsetY);
        }
        if (particleTexture != null) {
            particleTexture.render(batch, offsetX, offsetY);
        }
        if (ambientEffect != null) {
            ambientEffect.draw(batch, offsetX, offsetY);
        }

        // effectQueue holds the actors, stones and eggs. updateBattle's swap pass keeps it roughly
        // ordered by offsetY.
        Iterator<Actor> actorIt = effectQueue.iterator();
        while (actorIt.hasNext()) {
            Actor actor = actorIt.next();
            actor.draw(batch, offsetX, offsetY);
        }

        if (helicopter != null) {
            helicopter.draw(batch, offsetX, offsetY);
        }
        if (baseBuilding != null) {
            baseBuilding.drawParticles(batch, offsetX, offsetY);
        }
        if (particleTexture != null) {
            particleTexture.drawParticles(batch, offsetX, offsetY);
        }

        objIt = obstacles.iterator();
        while (objIt.hasNext()) {
            GameObject obj = objIt.next();
            obj.drawParticles(batch, offsetX, offsetY);
        }

        battleController.render(batch, cameraLeft);
        // The result panel is hidden once the drop summary exists, because the summary is a stage
        // actor drawn after this batch.
        if (resultScreen != null && summaryScreen == null) {
            resultScreen.draw(camera, batch);
        }
        if (tutorial != null) {
            tutorial.draw(batch, camera, 1.0f);
        }

        batch.end();
        stage.act(delta);
        stage.draw();
    }

    /**
     * Re-anchors the menu to the top-right corner and re-centres the summary. It clamps the camera
     * centre to the track and keeps the camera's z.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        menuPanel.layout();
        menuPanel.setPosition(scaledWidth - 10.0f, scaledHeight - 10.0f, 18);

        DropsPanel summary = summaryScreen;
        if (summary != null) {
            summary.setPosition((scaledWidth - summary.getWidth()) / 2.0f, (scaledHeight - summaryScreen.getHeight()) / 2.0f);
        }

        Vector3 pos = camera.position;

        float centerX = pos.x;
        float centerY = pos.z;
        float halfW = camera.viewportWidth / 2.0f;
        float halfH = camera.viewportHeight / 2.0f;
        if (centerX - halfW < 0.0f) {
            centerX = halfW;
        }
        if (centerX + halfW > screenWidth) {
            centerX = screenWidth - halfW;
        }

        // Only the cart tutorial creates tutorialTarget, so the cart exists here. The camera is
        // centred between the cart and half a viewport, and the marker moves to the cart's height.
        if (tutorial != null && tutorialTarget != null) {
            centerX = (helicopter.getX() + helicopter.getRight() + halfW) / 2.0f;
            tutorialTarget.moveTo(halfW * 3.0f / 2.0f, helicopter.getCenterY());
        }

        camera.position.set(centerX, halfH, centerY);
        camera.update();
        battleController.setWidth((int) camera.viewportWidth);
    }

    /**
     * The bush and tree templates are disposed here because they were made with new Texture.
     * Textures loaded through GameAssets.loadSharedTexture are not disposed here.
     */
    @Override
    public void clearStage() {
        super.clearStage();
        inputHandler.dispose();
        for (Texture texture : bushTemplates) {
            texture.dispose();
        }
        for (Texture texture : treeTemplates) {
            texture.dispose();
        }
    }

    /**
     * The back key only opens or closes the in-battle menu and reports itself handled, so it never
     * leaves the battle; leaving goes through the exit button.
     */
    @Override
    protected boolean canGoBack() {
        menuButton.toggle();
        menuPanel.setExpanded(!menuPanel.isExpanded());
        return true;
    }

    /**
     * Only ChangeEvents from the four menu buttons are handled. A true result from the sound
     * setter plays ape1.wav. A true result from the music setter restarts battle1.mp3, and a false
     * one pauses the music.
     */
    @Override
    public boolean handle(Event event) {
        boolean handled = false;
        if (event instanceof ChangeListener.ChangeEvent) {
            Object source = event.getTarget();
            if (source == soundButton) {
                handled = true;
                if (GamePrefs.setSoundEnabled(!soundButton.isChecked())) {
                    playSound2("ape1.wav");
                }
            } else if (source == musicButton) {
                handled = true;
                if (GamePrefs.setMusicEnabled(!musicButton.isChecked())) {
                    playMusic("battle1.mp3", true, true);
                } else {
                    pauseMusic();
                }
            } else if (source == menuButton) {
                handled = true;
                menuPanel.setExpanded(!menuPanel.isExpanded());
            } else if (source == exitButton) {
                handled = true;
                tryEndBattle();
            }
        }
        return handled;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    /**
     * Leaves by setting state to 5; while the battle is running it does so at once. After the end
     * it ignores calls during the first second. A won battle with a drop setting first opens the
     * summary and restarts the timer, so leaving needs another call a second later, and leaving
     * after the end shows an interstitial ad first.
     */
    private void tryEndBattle() {
        int state = battleState;
        boolean win = (state & 1) != 0;
        // GamePrefs.ready records whether the win bit is set, including when the player leaves
        // mid-battle with the bit clear.
        GamePrefs.ready = win;

        if (state != 0) {
            if (!(stateTimer > 1.0f)) {
                return;
            }

            if (win && mapName != null && summaryScreen == null) {
                stateTimer = 0.0f;
                startSummary();
                return;
            }

            game.showInterstitialAd2();
        }

        this.state = 5;
    }

    /**
     * Rolls drops from the biome table for the level's drop setting and saves them under the
     * current map name. It shows them centred and raised by half the UnitPanel height.
     */
    private void startSummary() {
        Array<ResourceDrop> dropTable = createResourceTable(biomeName);
        Array<StackableHandle> display = StackableHandle.createDrops(mapName, dropTable);
        GamePrefs.saveDrops(display, GameProgress.getMapName());

        summaryScreen = new DropsPanel(display);
        stage.addActor(summaryScreen);
        this.summaryScreen.updateSize();
        this.summaryScreen.layout();
        this.summaryScreen.setPosition((this.scaledWidth - this.summaryScreen.getWidth()) / 2.0f,
                (this.scaledHeight - this.summaryScreen.getHeight() + this.battleController.getPanelHeight()) / 2.0f);
    }

    /**
     * Any tutorial freezes the rest of the battle. While running, spawn timers tick first. Then
     * every actor updates, attacks are collected into freeSlots, with count as the next free
     * index, and the collected shots are applied before the win and loss checks. After the end,
     * only movement, the per-frame collisions and stateTimer continue.
     */
    private void updateBattle(float delta) {
        if (tutorial != null) {
            tutorial.update(delta);
            return;
        }

        if (helicopter != null) {
            helicopter.update(delta);
        }

        if (battleState == STATE_RUNNING) {
            battleController.update(delta);
            enemyTimer += delta;
            // Launches a Bird every 20 seconds.
            if (enemyTimer > 20.0f) {
                enemyTimer = 0.0f;
                spawnFlyer();
            }

            blockTimer += delta;
            if (blockTimer > blockSpawnInterval) {
                blockTimer = 0.0f;
                spawnFlyingEnemy();
            }

            if (enemyTypes.length > 0) {
                specialTimer += delta;
                if (specialTimer > enemySpawnInterval) {
                    specialTimer = 0.0f;
                    // Each tick either starts a ten-enemy wave or adds one pending enemy. The wave
                    // needs hasBossWave, at least ten ticks since the last wave and a 1-in-10
                    // roll. Pending enemies are all released once the count reaches threatLevel or
                    // a coin flip succeeds. For example, threat 3 releases at most three enemies
                    // at speedVariance 2.5, while threat 0 releases one every tick.
                    if (hasBossWave && ++bossTimer >= 10 && random.nextLong(10L) == 0L) {
                        pendingSpawns = 0;
                        bossTimer = 0;
                        Creature.speedVariance = 8.0f;
                        spawnEnemyWave();
                    } else if (++pendingSpawns >= threatLevel || random.nextLong(2L) == 0L) {
                        Creature.speedVariance = pendingSpawns + 0.5f - 1.0f;
                        while (pendingSpawns > 0) {
                            spawnRandomEnemy();
                            pendingSpawns--;
                        }
                    }
                }
            }

            eventTimer += delta;
            if (eventTimer > 5.0f) {
                eventTimer = 0.0f;
                // Adds five meat every five seconds, bonus included, through addResource.
                addResource(MEAT_SLOT, 5);
            }
        }

        if (ambientEffect != null) {
            ambientEffect.update(delta);
        }

        // Walks backwards so that removing a flyer whose stateId reached 4 does not skip the next
        // one.
        for (int i = particleQueue.size - 1; i >= 0; i--) {
            Flyer flyer = particleQueue.get(i);
            flyer.update(delta);
            if (flyer.stateId == 4) {
                particleQueue.removeIndex(i);
            }
        }

        effectQueue.ensureCapacity(particleEffects.size + actionQueue.size);

        Iterator<Actor> actorIter = effectQueue.iterator();

        while (actorIter.hasNext()) {
            Actor actor = actorIter.next();
            actor.update(delta);
        }

        this.hitPoints.clear();
        this.hitPoints.ensureCapacity(this.projectiles.size);
        int count = 0;

        // Finished stones leave both lists. A live stone writes into the next slot and advances
        // count when collide returns true; a slot is added when all are in use. This also runs
        // after the battle ends, but those shots are never applied, because resolution happens
        // only in the running branch.
        for (int i = this.projectiles.size - 1; i >= 0; i--) {
            Stone projectile = this.projectiles.get(i);

            if (projectile.isFinished()) {
                this.projectiles.removeIndex(i);
                this.effectQueue.removeValue(projectile, true);
            } else {
                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                if (projectile.collide(this.freeSlots.get(count), this.hitPoints, this.helicopter)) {
                    ++count;
                }
            }
        }

        // Eggs follow the same pattern but test hits against both units and enemies.
        for (int i = this.eggs.size - 1; i >= 0; i--) {
            Obstacle egg = this.eggs.get(i);

            if (egg.isDone()) {
                this.eggs.removeIndex(i);
                this.effectQueue.removeValue(egg, true);
            } else {
                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                if (egg.checkHit(this.freeSlots.get(count), this.actionQueue, this.particleEffects)) {
                    ++count;
                }
            }
        }

        Iterator<GameObject> objIter = this.obstacles.iterator();

        while (objIter.hasNext()) {
            GameObject obj = objIter.next();
            obj.update(delta);
        }

        if (this.baseBuilding != null) {
            this.baseBuilding.update(delta);
        }

        if (this.particleTexture != null) {
            this.particleTexture.update(delta);
        }

        if (this.battleState == STATE_RUNNING) {
            Iterator<DendroidEnemy> dendroidIter = this.dendroidList.iterator();

            while (dendroidIter.hasNext()) {
                DendroidEnemy dendroid = dendroidIter.next();

                // A dendroid that can grab takes the first enemy, scanning from the end, that
                // contains its left and x values. The grabbed enemy leaves particleEffects, so it
                // no longer attacks or gets hit, though it stays in effectQueue.
                if (dendroid.canGrab()) {
                    float grabLeft = dendroid.left;
                    float grabX = dendroid.x;

                    for (int j = this.particleEffects.size - 1; j >= 0; --j) {
                        Creature creature = this.particleEffects.get(j);

                        if (creature.containsPoint(grabLeft, grabX)) {
                            dendroid.grab((Interactive) creature);
                            this.particleEffects.removeIndex(j);
                            break;
                        }
                    }
                }
            }

            for (int i = this.spawnQueue.size - 1; i >= 0; i--) {
                Interactive spawn = this.spawnQueue.get(i);

                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                // A spawn that touches the cart consumes a slot and leaves both spawnQueue and
                // effectQueue.
                if (spawn.collide(this.helicopter, this.freeSlots.get(count))) {
                    ++count;
                    this.spawnQueue.removeIndex(i);
                    this.effectQueue.removeValue((Creature) spawn, true);
                }
            }

            for (int i = this.particleQueue.size - 1; i >= 0; --i) {
                Flyer flyer = this.particleQueue.get(i);

                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                ShotInfo shotInfo = this.freeSlots.get(count);
                // Results of think: 1 drops the flyer. 2 removes it from particleQueue, moves it
                // to effectQueue and keeps its shot. 3 keeps the shot only. Any other result
                // registers the flyer for interception when canFly is true, and that cast needs it
                // to be a PterodactylLayer.
                int result = flyer.think(this.helicopter, shotInfo, this.camera, this.hitPoints);

                switch (result) {
                    case 1:
                        this.particleQueue.removeIndex(i);
                        break;

                    case 2:
                        ++count;
                        this.particleQueue.removeIndex(i);
                        this.effectQueue.add(flyer);
                        break;

                    case 3:
                        ++count;
                        break;

                    default:
                        if (flyer.canFly()) {
                            this.flyingEnemies.add((PterodactylLayer) flyer);
                        }
                        break;
                }
            }

            if (this.ambientEffect != null) {
                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                if (this.ambientEffect.tryAttack(this.actionQueue, this.particleEffects, this.freeSlots.get(count))) {
                    ++count;
                }
            }

            // Cart bounce is tested only when the cart has wheels. At most one enemy per frame can
            // bounce it, because flag is cleared after the first successful bounceOn.
            boolean flag;
            float copterLeft;
            float copterRight = 0.0f;
            if (this.helicopter != null && this.helicopter.hasWheels()) {
                copterLeft = this.helicopter.getLeftEdge();
                copterRight = this.helicopter.getRightEdge();
                flag = true;
            } else {
                copterLeft = 0.0f;
                flag = false;
            }

            Iterator<Creature> creatureIter = this.particleEffects.iterator();

            while (creatureIter.hasNext()) {
                Creature creature = creatureIter.next();

                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                if (creature.tryAttack(this.actionQueue, this.freeSlots.get(count))) {
                    ++count;
                }

                // Horizontal overlap test; bounceOn runs only for enemies that overlap the cart.
                if (flag && creature.left < copterRight && creature.right > copterLeft &&
                        this.helicopter.bounceOn(creature)) {
                    flag = false;
                }
            }

            if (this.baseBuilding != null) {
                // The building base may write several shots, so it returns the new count.
                count = this.baseBuilding.filterTarget(this.actionQueue, this.freeSlots, count);
            }

            boolean hasFlyers = this.flyingEnemies.size > 0;

            for (int i = this.actionQueue.size - 1; i >= 0; i--) {
                BaseUnit unit = this.actionQueue.get(i);

                if (count >= this.freeSlots.size) {
                    this.freeSlots.add(new ShotInfo());
                }

                int result = unit.attack(this.particleEffects, this.freeSlots.get(count));

                // A negative result removes the unit; a positive one keeps the shot written to its
                // slot. Each surviving unit is offered every registered flyer, and a flyer it
                // intercepts is dropped so that later units skip it.
                if (result < 0) {
                    this.actionQueue.removeIndex(i);
                    this.effectQueue.removeValue(unit, true);
                } else {
                    if (result > 0) {
                        ++count;
                    }

                    if (hasFlyers) {
                        for (int j = this.flyingEnemies.size - 1; j >= 0; --j) {
                            PterodactylLayer flyer = this.flyingEnemies.get(j);

                            if (flyer.tryIntercept(unit)) {
                                this.flyingEnemies.removeIndex(j);
                            }
                        }

                        hasFlyers = this.flyingEnemies.size > 0;
                    }
                }
            }

            // The interception list is rebuilt from think results every frame.
            this.flyingEnemies.clear();

            // Shot kind flags: 1 enemies, 2 units, 4 obstacles and enemy base, 8 human base, 16 helicopter
            for (int i = 0; i < count; ++i) {
                ShotInfo shot = this.freeSlots.get(i);
                int kind = shot.kind;

                // The first three flag checks form an else-if chain, so a shot flagged for the
                // cart is not also offered to blocks or to the human base. The enemy and unit
                // flags below are tested separately.
                if ((kind & 16) != 0 && this.helicopter != null) {
                    shot.source = null;
                    this.helicopter.applyHit(shot);
                } else if ((kind & 4) != 0) {
                    if (this.messages != null) {
                        for (int j = 0; j < this.messages.size; ++j) {
                            GameObject msg = this.messages.get(j);

                            // The first block that accepts the shot clears its source without
                            // calling onLanded.
                            if (msg.takeShot(shot)) {
                                shot.source = null;
                                break;
                            }
                        }
                    }

                    // When the enemy building takes a shot whose hit flag is false, the rest of
                    // that shot's handling is skipped, including the final onLanded.
                    if (this.baseBuilding != null && this.baseBuilding.takeShot(shot) && !shot.hit) {
                        continue;
                    }
                } else if ((kind & 8) != 0 && this.particleTexture != null) {
                    shot.source = null;
                    this.particleTexture.takeShot(shot);
                }

                // With hit false, the shot stops at the first creature it hits; with hit true it
                // goes on through the rest. A kill calls onLanded on the source. Any hit then
                // clears the source so that it is not notified twice.
                if ((shot.kind & 1) != 0) {
                    for (int j = this.particleEffects.size - 1; j >= 0; --j) {
                        Creature creature = this.particleEffects.get(j);

                        if (creature.checkHit(shot)) {
                            if (creature.isDead()) {
                                this.particleEffects.removeIndex(j);

                                if (shot.source != null) {
                                    shot.source.onLanded();
                                }

                                if (creature instanceof DendroidEnemy) {
                                    this.dendroidList.removeValue((DendroidEnemy) creature, true);
                                }
                            }

                            shot.source = null;

                            if (!shot.hit) {
                                break;
                            }
                        }
                    }
                }

                // Units follow the same rule. When hit is false, a forward scan stops at the first
                // hit. When hit is true, a backward scan covers every unit, so removals do not
                // skip entries.
                if ((shot.kind & 2) != 0) {
                    if (!shot.hit) {
                        for (int j = 0; j < this.actionQueue.size; ++j) {
                            BaseUnit unit = this.actionQueue.get(j);

                            if (unit.checkHit(shot)) {
                                if (unit.isDead()) {
                                    this.actionQueue.removeIndex(j);

                                    if (shot.source != null) {
                                        shot.source.onLanded();
                                    }
                                }

                                shot.source = null;
                                break;
                            }
                        }
                    } else {
                        for (int j = this.actionQueue.size - 1; j >= 0; --j) {
                            BaseUnit unit = this.actionQueue.get(j);

                            if (unit.checkHit(shot)) {
                                if (unit.isDead()) {
                                    this.actionQueue.removeIndex(j);

                                    if (shot.source != null) {
                                        shot.source.onLanded();
                                    }
                                }

                                shot.source = null;
                            }
                        }
                    }
                }

                // A shot whose source nothing cleared notifies it here. onLanded thus runs once
                // for a miss or a kill, and not at all for a hit that did not kill.
                if (shot.source != null) {
                    shot.source.onLanded();
                }
            }

            // Both checks run on every running frame, and the loss check follows the win check in
            // the same frame.
            if (this.particleColor.isDestroyed()) {
                this.finishBattle(true);
            }

            if (this.particleTexture != null && this.particleTexture.isDestroyed()) {
                this.finishBattle(false);
            }
        } else if (!this.skipNextFrame) {
            this.stateTimer += delta;
        } else {
            this.skipNextFrame = false;
        }

        // Emptying the slot list means that new ShotInfo objects are created each frame as they
        // are needed.
        this.freeSlots.clear();
        int size = this.effectQueue.size;

        // One bubble pass per frame keeps the draw order sorted by depth
        for (int i = 1; i < size; ++i) {
            // Swapping when the earlier actor has the smaller offsetY orders the list by
            // descending offsetY. An actor that must move toward the front advances only one place
            // per frame, while one moving back can cross the whole list in a single pass.
            if (this.effectQueue.get(i - 1).offsetY < this.effectQueue.get(i).offsetY) {
                this.effectQueue.swap(i - 1, i);
            }
        }
    }

    /**
     * The unused gestures return false so that the detector treats them as unhandled.
     */
    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    /**
     * Any touch collapses an open menu. Returning false still lets tap and pan be recognized.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (menuPanel.isExpanded()) {
            menuButton.toggle();
            menuPanel.setExpanded(false);
        }
        return false;
    }

    /**
     * Converts the tap to world coordinates. The UnitPanel and the tutorial receive x relative to
     * the camera's left edge, while the cart is dragged in world coordinates.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        camera.unproject(cameraPos.set(x, y, 0.0f));
        float cameraLeft = camera.position.x - camera.viewportWidth / 2.0f;
        if (tutorial != null) {
            // While a tutorial is showing, taps outside its hit area are swallowed.
            if (!tutorial.hitTest(cameraPos.x - cameraLeft, cameraPos.y, count, button)) {
                return true;
            }

            // Tutorial steps chain: tutorial2 leads to the right bar, tutorial3 to the money
            // panel, and tutorial4 to the club unit's card. If no card holds that unit, the
            // tutorial stays and the tap continues below. Any other step is dismissed, and the
            // same tap then reaches the game.
            if (tutorial.getText().compareTo("tutorial2") == 0) {
                tutorial = new HintPanel(battleController.getRightBar(), "tutorial3", true);
                return true;
            } else if (tutorial.getText().compareTo("tutorial3") == 0) {
                tutorial = new HintPanel(battleController.getMoneyPanel(), "tutorial4", true);
                return true;
            } else if (tutorial.getText().compareTo("tutorial4") == 0) {
                for (UnitPanel.UnitCard card : battleController.getCards()) {
                    if (card.getUnit() == ClubUnit.altType) {
                        tutorial = new HintPanel(card, "tutorial5", false);
                        return true;
                    }
                }
            } else {
                tutorialTarget = null;
                tutorial = null;
            }
        }

        if (this.touchDragging) {
            return false;
        } else {
            if (this.battleState == STATE_RUNNING) {
                // During the battle the UnitPanel gets the tap first, and only a tap it does not
                // consume moves the cart. After the battle, a tap tries to leave.
                if (!battleController.onTouch(cameraPos.x - cameraLeft, cameraPos.y, count, button)) {
                    if (this.helicopter != null) {
                        this.helicopter.dragTo(cameraPos.x, cameraPos.y);
                    }
                }
            } else {
                tryEndBattle();
            }
            return true;
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        touchDragging = false;
        return true;
    }

    /**
     * Disabled while a tutorial is showing. It converts the drag into a world-space x delta and
     * moves the camera against the finger, so the scene follows it. For example, a drag of 10
     * world units to the right gives deltaX -10 and moves the camera left.
     */
    @Override
    public boolean pan(float x, float y, float dx, float dy) {
        if (tutorial != null) {
            return false;
        }

        touchDragging = true;

        camera.unproject(cameraPos.set(x + dx, y + dy, 0.0f));
        float lastX = cameraPos.x;
        camera.unproject(cameraPos.set(x, y, 0.0f));
        float deltaX = cameraPos.x - lastX;
        dragCamera(deltaX);
        return true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    public Cart getHelicopter() {
        return this.helicopter;
    }

    /**
     * Returns the cart's centre height when the cart's horizontal centre lies within [left,
     * right], inclusive. Otherwise, including when there is no cart, it returns 0.
     */
    @Override
    public float clampWidth(float left, float right) {
        Cart cart = helicopter;
        if (cart != null) {
            float center = (cart.getX() + helicopter.getRight()) / 2.0f;
            if (center >= left && center <= right) {
                return helicopter.getCenterY();
            }
        }
        return 0.0f;
    }

    /**
     * Loads the three slot icons in slot order from shared assets.
     */
    @Override
    public Texture[] getMoneyIcons() {
        Texture[] icons = new Texture[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = GameAssets.loadSharedTexture(MONEY_ICON_PATHS[i]);
        }
        return icons;
    }

    /**
     * Every card counts as ready; this screen puts no condition on deployment.
     */
    @Override
    public boolean isUnitReady(Recipe type) {
        return true;
    }

    /**
     * Deploys a unit for the chosen recipe id. Ids 0, 2, 5, 6 and 7 have their own classes, and
     * any other id becomes a ClubUnit. The unit spawns a third of the way into the human base at a
     * random offset below randomRange and joins effectQueue and actionQueue.
     */
    @Override
    public void onUnitDeselected(Recipe type) {
        BaseUnit unit;
        if (type.id == 0) {
            unit = new Hunter();
        } else if (type.id == 2) {
            unit = new ArcherUnit(this);
        } else if (type.id == 5) {
            unit = new BanditTower(this);
        } else if (type.id == 7) {
            unit = new ArcherTower(this);
        } else if (type.id == 6) {
            unit = new DendroidTower();
        } else {
            unit = new ClubUnit(dayMode);
        }

        float spawnX, leftBound, randomY, limit, rightBound, groundHeight;
        // With a building base, the unit's limit is baseAuxX and it gets the building's top; a
        // boss base gives the track end and zeros instead.
        if (baseBuilding != null) {
            spawnX = baseHeight / 3;
            leftBound = baseHeight;
            randomY = random.nextInt(randomRange);
            limit = baseAuxX;
            rightBound = screenWidth - limit;
            groundHeight = baseBuilding.getTop();
        } else {
            spawnX = baseHeight / 3;
            leftBound = baseHeight;
            randomY = random.nextInt(randomRange);
            limit = screenWidth;
            rightBound = 0.0f;
            groundHeight = 0.0f;
        }

        unit.spawn(spawnX, leftBound, 0.0f, randomY, world, limit, rightBound, groundHeight, messages);
        effectQueue.add(unit);
        actionQueue.add(unit);
    }

    /**
     * Returns the block target list, not particleQueue.
     */
    @Override
    public Array<GameObject> getParticleQueue() {
        return this.messages;
    }

    /**
     * Adds a reward to each of the three slots with the same percentage bonus as addResource, so
     * the array must hold at least three entries.
     */
    @Override
    public void setGrid(int[] resources) {
        for (int i = 0; i < 3; i++) {
            this.resourceCounts[i] += resources[i] + resources[i] * GameProgress.getTotalMeat() / 100;
        }
    }

    /**
     * Removes a block from the shot target list only. It stays in obstacles and is still drawn and
     * updated.
     */
    @Override
    public void handleCommand(Base command) {
        this.messages.removeValue(command, true);
    }

    /**
     * Forwards the message to the current enemy target.
     */
    public void onMessage(String message) {
        particleColor.handleMessage(message);
    }

    /**
     * Deducts each cost from its slot. No lower bound is applied here.
     */
    @Override
    public void applyEffects(ItemCost[] costs) {
        for (ItemCost cost : costs) {
            this.resourceCounts[cost.index] -= cost.amount;
        }
    }

    /**
     * A stone goes into both the draw list and the projectile list, and updateBattle removes it
     * from both once it is finished.
     */
    @Override
    public void handleInput(Stone stone) {
        this.effectQueue.add(stone);
        this.projectiles.add(stone);
    }

    /**
     * An egg goes into both the draw list and the egg list, and updateBattle removes it from both
     * once isDone reports true.
     */
    @Override
    public void setTarget(Obstacle obstacle) {
        this.effectQueue.add(obstacle);
        this.eggs.add(obstacle);
    }

    /**
     * Circle marker that serves as the hint anchor in the cart tutorial. resize moves it, and
     * HintPanel draws it and hit-tests it through this interface.
     */
    static class TutorialTarget implements HintPanel.Target {
        private final Vector2 position = new Vector2();
        private Texture sprite;
        private final Vector2 spriteSize;

        TutorialTarget() {
            sprite = new Texture(Gdx.files.internal("interface/circle_target.png"));
            spriteSize = new Vector2(sprite.getWidth(), sprite.getHeight());
        }

        void moveTo(float x, float y) {
            position.set(x, y);
        }

        @Override
        public void drawAt(Batch batch, float offsetX) {
            // The sprite is centred on position and shifted horizontally by offsetX.
            batch.draw(sprite, position.x - spriteSize.x / 2.0f + offsetX, position.y - spriteSize.y / 2.0f);
        }

        @Override
        public Vector2 getSize() {
            return spriteSize;
        }

        @Override
        public Vector2 getAnchor() {
            return position;
        }

        /**
         * Open box test centred on position. For example, a 64 by 64 sprite at (300, 200) accepts
         * x strictly between 268 and 332 and y strictly between 168 and 232.
         */
        @Override
        public boolean contains2(float x, float y, int pointer, int button) {
            return x > position.x - spriteSize.x / 2.0f && x < position.x + spriteSize.x / 2.0f &&
                    y > position.y - spriteSize.y / 2.0f && y < position.y + spriteSize.y / 2.0f;
        }
    }
}
