/*
 * Runs one side-scrolling battle level: the constructor builds the menu buttons and calls
 * initLevel, which resets state and reads the level preferences. It then picks a biome and a level
 * type and builds, in a fixed order, the track, scenery, both bases, starting resources,
 * obstacles, player unit recipes and opening waves. Each frame, render first calls updateWorld,
 * which advances timers and spawns waves. In the same call, stones, obstacles, flyers, enemies,
 * the enemy building and units write shots into a ShotInfo list, and the collected shots are then
 * applied to blocks, bases, enemies and units before the destroyed-base check. The battle works on
 * the base screen's own lists under its own names, so anything added to actors, units, enemies,
 * flyers or blocks is also in the base class's lists. Gesture callbacks scroll the camera and send
 * taps to the tutorial, the unit panel, the fruit plants or the result flow, which may open the
 * drop shop before setting the exit state.
 */
package app.enemy;

import com.oblanix.inancienttimes.ConfigEntry;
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
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import game.Combatant;

import app.ui.ExpandableGroup;
import app.ui.StateImageButton;
import app.ui.ToggleButton;

import game.Actor;
import game.Base;
import game.Bird;
import game.Enemy;
import game.Entity;
import game.Flyer;
import game.FruitPlant;
import game.GameObject;
import game.ImageEntity;
import game.ItemCost;
import game.Obstacle;
import game.Recipe;
import game.RockTrackBlock;
import game.ShotInfo;
import game.Stone;
import game.TimedSprite;

import app.animation.RockCaveEnemy;

import app.creature.Boss;
import app.creature.DubinaEnemy;
import app.creature.Kachok;
import app.creature.Kidala;
import app.creature.NeanEnemy;
import app.creature.WizardEnemy;

import app.enemies.BlueSnake;
import app.enemies.Creature;
import app.enemies.GreenSnake;
import app.enemies.MagentaSnake;

import app.stone.BigGorillaStone;
import app.stone.GorillaStone;
import app.stone.OrangutangStone;
import app.stone.PavianStone;
import app.stone.TurtleStone;

import game.enemies.BatEnemy;
import game.enemies.BeeEnemy;
import game.enemies.BzavrEnemy;
import game.enemies.CaveBossEnemy;
import game.enemies.GzavrEnemy;
import game.enemies.MosquitoCloud;
import game.enemies.MosquitoEnemy;
import game.enemies.NightWizardBoss;
import game.enemies.ScorpionEnemy;
import game.enemies.SnailEnemy;

import stage.BaseUnit;

import ui.BaseGameScreen;
import ui.BattleResultPanel;
import ui.DropsPanel;
import ui.HintPanel;
import ui.TrackLayout;
import ui.UnitPanel;

import java.util.Locale;
import java.util.Vector;

/**
 * A single battle level: builds the biome, both bases and the waves described by the
 * level preferences, then updates and renders the fight.
 */
public class BattleScreen extends BaseGameScreen implements EventListener, GestureDetector.GestureListener {
    /**
     * Loaded in index order by getMoneyIcons, so entry i is the icon for slot i of the resources
     * array.
     */
    private static final String[] moneyIconPaths = {
        "game/menu/menu_money_meat.png",
        "game3/menu/menu_money_fruits.png",
        "game/menu/menu_money_gems.png",
    };

    /**
     * Three counters filled by setupResources, lowered by applyEffects and raised by addResources,
     * setGrid and addRewards; the same array object is handed to catapultController.setUnits in
     * initLevel.
     */
    private int[] resources;

    /**
     * True only when setupResources seeded the counters from village values and the saved crystal
     * drop; applyEffects then also removes spent slot 2 amounts from the saved crystals.
     */
    private boolean useCrystals;

    /**
     * Set by setupBossBuilding to the enemy building's left edge, or to screenWidth on boss
     * levels; handed to birds and pterodactyls at spawn.
     */
    private int homeX;

    /**
     * Set by setupBossBuilding, 0 on boss levels; onUnitDeselected and spawnGuardians pass it and
     * screenWidth - homeY as the spawn limits of player units.
     */
    private float homeY;

    /**
     * Recipes for the unit panel, built by loadEnemyUnits, which puts in at least one entry.
     */
    private Recipe[] entityDetails;
    /**
     * Enemy names for the waves, in level order; loadWaves leaves at least one entry, so the
     * modulo in updateWorld never divides by zero.
     */
    private String[] waveConfig;

    /**
     * Numeric level kind from chooseLevelType; setupBase, setupBossBuilding, populateScenery,
     * loadWaves and loadEnemyUnits branch on it.
     */
    private int levelType;
    /**
     * Parsed from the level preferences by readDifficulty, 0 when absent.
     */
    private int difficulty;

    /**
     * Set by readDifficulty to 18 - 2 * difficulty, floored at 5.
     */
    private float waveInterval;

    /**
     * Time between two enemy waves.
     */
    private float waveTimerLimit;

    /**
     * Spawns queued by the wave timer; it grows by one per tick and updateWorld drains it to zero
     * when it releases a wave.
     */
    private int waveIndex;

    /**
     * Set by pan and cleared by panStop; while true, tap ignores the touch after the tutorial
     * step.
     */
    private boolean dragging;

    /**
     * Full-width backdrop; null only on cave levels, which sends render into its cave branch.
     */
    private Texture backLayer;
    /**
     * Far parallax layer; when null on a non-cave level, render draws the rock strip instead of
     * the two parallax layers.
     */
    private Texture midBack;
    /**
     * Near parallax layer, drawn with the far one and moving faster on screen.
     */
    private Texture midFront;

    // Tutorials---------------------------
    private HintPanel tutorial;

    // Results-----------------------------
    private boolean justEnded;

    // Bit flags: bit0 set = player won (0x1), bit1 set = player lost (0x2).
    private int resultFlags;
    /**
     * Seconds since the result appeared; handleResultTap ignores taps until it passes 1.
     */
    private float resultTimer;
    /**
     * Drop shop panel; once set, render hides the result panel and handleResultTap will not open
     * another shop.
     */
    private DropsPanel storeMenu;
    /**
     * Result panel for the finished fight; resetState disposes of any earlier one.
     */
    private BattleResultPanel resultPanel;

    /**
     * Drop identifier from the level; null means a won level goes straight from the result to the
     * exit.
     */
    private String shopId;
    /**
     * The biome actually chosen, after resolving "random" and comma lists; loadWaves checks it for
     * the swamp.
     */
    private String biomeName;

    /**
     * When true, render draws bushes before the trees instead of after the block bases, and
     * spawnUleyBlock keeps the bushes it overlaps.
     */
    private boolean bushesOnTop;
    /**
     * Exclusive upper bound of the random gap before each tree in populateScenery; it must be
     * positive whenever tree sprites exist, since nextInt(0) throws.
     */
    private int treeSpacing;

    /**
     * Wave ticks since the last burst; a burst is possible only once it reaches 10.
     */
    private int burstCounter;
    /**
     * Allows random bursts; false at difficulty 0 or when the first wave entry is magmagolem.
     */
    private boolean canSpawnMore;
    /**
     * Round-robin position in waveConfig for regular wave spawns.
     */
    private int waveCursor;

    /**
     * Top of the track, read from world.getMaxHeight in initLevel; birds and pterodactyls fly
     * above it.
     */
    private int skyBase;
    /**
     * Viewport height above skyBase, the band in which flyers are placed.
     */
    private int skyHeight;

    /**
     * Width of the player's house, or 0 when it has none; player units start at this x.
     */
    private int playerBaseWidth;
    /**
     * X at which new wave enemies appear, set by setupBossBuilding.
     */
    private int enemySpawnX;

    /**
     * Cave ceiling texture; non-null only after buildCaveLevel, and it switches on the stalactite
     * pass in render.
     */
    private Texture stalactite;
    /**
     * Horizontal shift of the flipped lower stalactite row, between a third and two thirds of the
     * texture width, negative.
     */
    private int stalactiteOffset;

    /**
     * Ape type chosen in the preferences; new player units are flagged when their key matches it.
     */
    private String playerUnitType;

    /**
     * Enables the lightning strikes in updateWorld; cleared on type 15 levels.
     */
    private boolean stormy;
    private float lightningTimer;

    /**
     * Crystal shown near the track end on type 2 and type 15 levels; null elsewhere.
     */
    private TimedSprite crystalSprite;

    /**
     * Set when a palm monster stands in water at the start; birds then spawn every second and
     * recipe 9 needs a ready palm monster.
     */
    private boolean palmLevel;

    private float birdTimer;
    private float incomeTimer;
    private float waveTimer;

    /**
     * Cap on live enemies in spawnUnitByName: 999 by default, 10 on rock tracks whose far end is
     * raised.
     */
    private int maxEnemies;

    /**
     * The enemy's building, or null on boss levels where enemyBase is a creature instead.
     */
    private Enemy enemyBuilding;

    /**
     * Reused for every unproject so that touches allocate nothing.
     */
    private final Vector3 touchPoint = new Vector3();

    private final Array<Texture> rockSprites = new Array<>();
    private final Array<Texture> bushSprites = new Array<>();
    private final Array<Texture> driadSprites = new Array<>();
    private final Array<Texture> treeSprites = new Array<>();

    private final Vector2 gravity = new Vector2();
    /**
     * Scratch list of flying flyers that may intercept enemies this frame; filled and cleared
     * inside updateWorld.
     */
    private final Array<Pterodactyl> pterodactyls = new Array<>();
    private final Array<Entity> trees = new Array<>();
    private final Array<Entity> bushes = new Array<>();
    private final Array<FruitPlant> fruitPlants = new Array<>();
    private final Array<Entity> crystals = new Array<>();
    /**
     * Shot records written by all shooters in one frame; grown on demand and emptied at the end of
     * updateWorld, so each frame starts with new ShotInfo objects.
     */
    private final Array<ShotInfo> shots = new Array<>();
    private final Array<Stone> stones = new Array<>();
    /**
     * Positions gathered by stones and flyers during the current frame; cleared before the stones
     * fly.
     */
    private final Array<Vector2> hitPoints = new Array<>();
    /**
     * Obstacles placed through setTarget; they collide with units and enemies until finished.
     */
    private final Array<Obstacle> obstacles = new Array<>();
    /**
     * Blocks and uley trees; updated in updateWorld and drawn in three passes by render.
     */
    private final Array<GameObject> gameObjects = new Array<>();
    /**
     * Cave glowworms drawn behind, between and in front of the parallax layers; populateShooters
     * puts seven into each list.
     */
    private final Array<Glowworm> glowwormsBack = new Array<>(7);
    private final Array<Glowworm> glowwormsMid = new Array<>(3);
    private final Array<Glowworm> glowwormsFront = new Array<>(7);
    /**
     * Palm monsters made by loadEnemyUnits; their x and depth depend on how many came before.
     */
    private final Array<PalmMonster> palmMonsters = new Array<>(3);
    /**
     * Chooses the cave level source, the cave music, the exit state value and turns off distant
     * birds.
     */
    private final boolean isCaveFlag;
    private final MapTile.LevelTile levelInfo;
    private final ExpandableGroup uiGroup;
    private final ToggleButton gameMenuButton;
    private final StateImageButton exitButton;
    private final StateImageButton soundButton;
    private final StateImageButton musicButton;
    private final BitmapFont font;
    private final SpriteBatch canvas;
    /**
     * Unit card panel; it must exist before initLevel because setupMap reads its panel height and
     * setUnits hands it the bases and recipes.
     */
    private final UnitPanel catapultController;
    // The base screen's lists, under the names this battle uses for them.
    private final Array<Actor> actors = effectQueue;
    private final Array<BaseUnit> units = actionQueue;
    private final Array<Creature> enemies = particleEffects;
    private final Array<Flyer> flyers = particleQueue;
    private final Array<GameObject> blocks = messages;
    // The bases and track sizes; setupBase and initTrack hand them on to the base screen too.
    private Enemy playerBase;
    /**
     * Either enemyBuilding or a boss creature; every type chooseLevelType can return assigns it in
     * setupBossBuilding, so the destroyed check can read it.
     */
    private Combatant enemyBase;
    /**
     * Half width of the track; random spawn rows are drawn below it.
     */
    private int trackHeight;
    /**
     * Track centre offset, also copied to the base screen's randomRange.
     */
    private int trackDepth;
    /**
     * Left limit for enemies, playerBaseWidth minus trackHeight; for example a 200 wide house and
     * trackHeight 40 give 160.
     */
    private int enemyLimit;

    /**
     * The current input processor must be an InputMultiplexer, since the gesture detector is added
     * to it with a cast.
     */
    public BattleScreen(GameController game, boolean isCave) {
        super(game);

        this.isCaveFlag = isCave;
        // A cave battle builds its level tile from config instead, with the unlock level padded to
        // two digits, so level 3 reads "cave_03".
        levelInfo = isCave ? (MapTile.LevelTile) ConfigEntry.create(4,
                String.format(Locale.ENGLISH, "cave_%02d", Integer.valueOf(VillageMap.CaveEntrance.getCaveUnlockLevel())))
                : GamePrefs.currentLevel;

        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));

        // Menu buttons are added to this group, which resize places in the top right corner.
        uiGroup = new ExpandableGroup();

        gameMenuButton = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
        gameMenuButton.l(this);

        exitButton = StateImageButton.create("interface/controls/exit_icon.png", "interface/controls/exit_icon_pressed.png");
        exitButton.l(this);

        soundButton = StateImageButton.createToggle("interface/controls/sound_icon.png", "interface/controls/sound_icon_pressed.png",
                "interface/controls/sound_off_icon.png", "interface/controls/sound_off_icon_pressed.png");
        soundButton.w1(!GamePrefs.isSoundEnabled());
        soundButton.l(this);

        musicButton = StateImageButton.createToggle("interface/controls/music_icon.png", "interface/controls/music_icon_pressed.png",
                "interface/controls/music_off_icon.png", "interface/controls/music_off_icon_pressed.png");
        musicButton.w1(!GamePrefs.isMusicEnabled());
        musicButton.l(this);

        uiGroup.s0(musicButton);
        uiGroup.s0(soundButton);
        uiGroup.s0(exitButton);
        uiGroup.s0(gameMenuButton);
        stage.addActor(uiGroup);

        // Font, batch and unit panel are created before initLevel, which needs the panel and ends
        // with resize.
        font = Fonts.getDefault();
        canvas = new SpriteBatch();
        catapultController = new UnitPanel(this, font);
        BaseGameScreen.preloadSound("ape1.wav");
        // Builds the whole level; it has to run last because it reads the panel and the buttons.
        initLevel();
    }

    /**
     * Meadow with apple trees: ground tag, three layers, four bushes, three trees and four apple
     * plants; a non-null tag makes setupMap build a ground track.
     */
    private void buildAppleGarden() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back03a02.png");
        midFront = GameAssets.loadSharedTexture("game/back03a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush04.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree03.png")));

        for (int i = 0; i < 4; i++)
            fruitPlants.add(new FruitPlant("game3/tree01_apple_no.png", "game3/tree01_apple_yes.png", this,
                    false));

        // Gap bound is half a tree width, so trees may overlap a little.
        this.treeSpacing = treeSprites.get(0).getWidth() / 2;
    }

    /**
     * Resolves levelInfo.back to one biome and calls its builder. "random" picks by nextInt(4): 1
     * deep forest, 2 flower forest, 3 swamp, 0 beach. A list such as "swamp, cave" picks one entry
     * and trims it; a single entry is used as written. Null or empty becomes "jungle", which like
     * any unknown name falls to buildDefaultBeach.
     */
    private void loadBiome() {
        String biome = levelInfo.back;
        biomeName = biome;

        if (biome != null && biome.length() > 0) {
            if (biome.compareTo("random") == 0) {
                int pick = random.nextInt(4);
                if (pick == 1)
                    biomeName = "deep_forest";
                else if (pick == 2)
                    biomeName = "flower_forest";
                else if (pick == 3)
                    biomeName = "swamp";
                else
                    biomeName = "beach";
            } else {
                // a comma separated list picks one of the biomes
                final String[] parts = biome.split(",");
                if (parts.length > 1)
                    biome = parts[random.nextInt(parts.length)].trim();
                biomeName = biome;
            }
        } else {
            biome = "jungle";
            biomeName = biome;
        }

        switch (biomeName) {
            case "forest":
                buildForest();
                break;
            case "ruin_forest":
                buildRuinForest();
                break;
            case "apple_garden":
                buildAppleGarden();
                break;
            case "deep_forest":
                buildDeepForest();
                break;
            case "wizard_rocks":
                buildStormLevel();
                break;
            case "cave":
                buildCaveLevel();
                break;
            case "beach":
                buildPalmBeach();
                break;
            case "rocks":
                buildRockCave();
                break;
            case "swamp":
                buildSwampLevel();
                break;
            case "flower_forest":
                buildFlowerForest();
                break;
            default:
                buildDefaultBeach();
                break;
        }
    }

    /**
     * Beach with palms; each of the three plants is a banana palm or a fruit bush by coin flip.
     */
    private void buildPalmBeach() {
        tag = "game/ground02.png";
        backLayer = GameAssets.loadSharedTexture("game/back02a01.png");
        midBack = GameAssets.loadSharedTexture("game/back02a02.png");
        midFront = GameAssets.loadSharedTexture("game/back02a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush04.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/palm01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm03.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm04.png")));

        for (int i = 0; i < 3; i++) {
            fruitPlants.add(random.nextBoolean()
                    ? new FruitPlant("game3/palm06_banana_no.png", "game3/palm06_banana_yes.png", this, false)
                    : new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png", this, true));
        }

        // Full palm width as the gap bound, so palms never overlap.
        this.treeSpacing = treeSprites.get(0).getWidth();
    }

    /**
     * No ground tag and no backdrop: render takes the cave branch, and the glowworms added here
     * make setupMap build a bridge track.
     */
    private void buildCaveLevel() {
        this.backLayer = null;
        this.midBack = GameAssets.loadSharedTexture("game3/c_back2.png");
        this.midFront = GameAssets.loadSharedTexture("game3/c_back1.png");

        this.stalactite = GameAssets.loadSharedTexture("game3/c_stal.png");
        // Offset from -(w/3) to about -(2w/3); for a 90 wide texture, 30 plus up to 30 gives a
        // value from -30 to -59.
        stalactiteOffset = -(int) (stalactite.getWidth() / 3 + random.nextFloat() * stalactite.getWidth() / 3.0F);
        populateShooters();
    }

    /**
     * Dense forest with one bush type, two tree types and three fruit bushes.
     */
    private void buildDeepForest() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back03a02.png");
        midFront = GameAssets.loadSharedTexture("game/back04a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush05.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/tree04.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree05.png")));

        for (int i = 0; i < 3; i++)
            fruitPlants.add(new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png",
                    this, true));

        bushesOnTop = true;
        // nextInt(1) is always 0, so trees stand edge to edge.
        treeSpacing = 1;
    }

    /**
     * Like the forest but with flower bushes and driad figures, which populateScenery mixes into
     * the bush row.
     */
    private void buildFlowerForest() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back03a02.png");
        midFront = GameAssets.loadSharedTexture("game/back03a03.png");

        driadSprites.add(new Texture(Gdx.files.internal("game3/driad01.png")));
        driadSprites.add(new Texture(Gdx.files.internal("game3/driad02.png")));
        driadSprites.add(new Texture(Gdx.files.internal("game3/driad03.png")));

        bushSprites.add(new Texture(Gdx.files.internal("game3/flowers01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game3/flowers02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game3/flowers03.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree03.png")));

        for (int i = 0; i < 3; i++)
            fruitPlants.add(new FruitPlant("game3/tree01_apple_no.png", "game3/tree01_apple_yes.png",
                    this, false));

        this.treeSpacing = treeSprites.get(0).getWidth() / 2;
    }

    /**
     * Forest with four bushes, three trees and three plants that are each an apple tree or a fruit
     * bush.
     */
    private void buildForest() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back03a02.png");
        midFront = GameAssets.loadSharedTexture("game/back03a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush04.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree03.png")));

        for (int i = 0; i < 3; i++) {
            fruitPlants.add(random.nextBoolean()
                    ? new FruitPlant("game3/tree01_apple_no.png", "game3/tree01_apple_yes.png", this, false)
                    : new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png", this, true));
        }

        this.treeSpacing = treeSprites.get(0).getWidth() / 2;
    }

    /**
     * Fallback biome for "jungle" and unknown names: palms, four bushes and three banana or fruit
     * plants.
     */
    private void buildDefaultBeach() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back01a02.png");
        midFront = GameAssets.loadSharedTexture("game/back01a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush04.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/palm01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm03.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/palm04.png")));

        for (int i = 0; i < 3; i++) {
            fruitPlants.add(random.nextBoolean()
                    ? new FruitPlant("game3/palm06_banana_no.png", "game3/palm06_banana_yes.png", this, false)
                    : new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png", this, true));
        }

        this.treeSpacing = treeSprites.get(0).getWidth();
    }

    /**
     * No ground tag and no glowworms, so setupMap builds a rock track; midBack stays null, which
     * gives the rock strip in render.
     */
    private void buildRockCave() {
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");

        rockSprites.add(GameAssets.loadSharedTexture("game3/rock01_01.png"));
        rockSprites.add(GameAssets.loadSharedTexture("game3/rock01_02.png"));
        // Safe at 0 because no tree sprites are added, so populateScenery skips trees.
        treeSpacing = 0;
    }

    /**
     * Forest whose bush row also holds four ruin sprites.
     */
    private void buildRuinForest() {
        tag = "game/ground01.png";
        backLayer = GameAssets.loadSharedTexture("game/back01a01.png");
        midBack = GameAssets.loadSharedTexture("game/back03a02.png");
        midFront = GameAssets.loadSharedTexture("game/back03a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game/bush01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/bush04.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/ruins01.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/ruins02.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/ruins03.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game/ruins04.png")));

        treeSprites.add(new Texture(Gdx.files.internal("game/tree01.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree02.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game/tree03.png")));

        for (int i = 0; i < 3; i++) {
            fruitPlants.add(random.nextBoolean()
                    ? new FruitPlant("game3/tree01_apple_no.png", "game3/tree01_apple_yes.png", this, false)
                    : new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png", this, true));
        }

        this.treeSpacing = treeSprites.get(0).getWidth() / 2;
    }

    /**
     * Swamp ground and layers, three fruit bushes, and bushes drawn behind the trees.
     */
    private void buildSwampLevel() {
        tag = "game3/ground0300_all.png";
        backLayer = GameAssets.loadSharedTexture("game3/back06a01.png");
        midBack = GameAssets.loadSharedTexture("game3/back06a02.png");
        midFront = GameAssets.loadSharedTexture("game3/back06a03.png");

        bushSprites.add(new Texture(Gdx.files.internal("game3/bush06.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game3/bush07.png")));
        bushSprites.add(new Texture(Gdx.files.internal("game3/bush08.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game3/tree08.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game3/tree09.png")));
        treeSprites.add(new Texture(Gdx.files.internal("game3/tree10.png")));

        for (int i = 0; i < 3; i++)
            fruitPlants.add(new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png",
                    this, true));

        bushesOnTop = true;
        treeSpacing = 1;
    }

    /// ********************Tutorials**************************

    private void applyTutorial() {
        // Runs only when the level names a tutorial and isVisible is false; GamePrefs.ready is
        // cleared in every case.
        final MapTile.LevelTile level = this.levelInfo;
        final String tutorialName = level.tutorial;

        if (tutorialName != null && !level.isVisible()) {
            // The fruits hint needs at least one fruit plant, and a second when the first one lies
            // left of the reference point.
            if (tutorialName.compareToIgnoreCase("fruits") == 0) {
                FruitPlant plant = fruitPlants.get(0);

                Vector2 anchor = plant.getAnchor();

                // prefer a plant that is not left of the first quarter of the view
                if (anchor.x - (camera.position.x + camera.viewportWidth / 4.0F) < 0.0F) {
                    plant = fruitPlants.get(1);
                    anchor = plant.getAnchor();
                }

                // Scrolls so the chosen plant sits on that reference point, within the track
                // bounds kept by scrollBy.
                scrollBy(anchor.x - (camera.position.x + camera.viewportWidth / 4.0F));

                (tutorial = new HintPanel(plant, "tutorial_fruits", false)).setAlignment(8);
                // The fruits hint starts hidden.
                tutorial.setVisible(false);
            } else if (tutorialName.compareToIgnoreCase("catapult") == 0) {
                // The catapult hint first grants the cost of the pavian recipe, so the player can
                // afford the unit the hint points at.
                final Recipe settings = PavianStone.SETTINGS;
                final UnitPanel.UnitCard card = catapultController.findCard(settings);
                if (card != null) {
                    addRewards(settings.costs);

                    tutorial = new HintPanel(card, "tutorial_catapult1", false);
                }
            }
        }
        GamePrefs.ready = false;
    }

    /**
     * Rocks under a storm backdrop: rock strip, lightning sound and three fruit bushes; stormy
     * turns on the strikes in updateWorld.
     */
    private void buildStormLevel() {
        backLayer = GameAssets.loadSharedTexture("game/back05a01.png");
        rockSprites.add(GameAssets.loadSharedTexture("game3/rock01_01.png"));
        rockSprites.add(GameAssets.loadSharedTexture("game3/rock01_02.png"));
        treeSpacing = 0;
        stormy = true;

        BaseGameScreen.preloadSound("lighting_strike.wav");

        for (int i = 0; i < 3; i++)
            fruitPlants.add(new FruitPlant("game3/bush01_fruit_no.png", "game3/bush01_fruit_yes.png",
                    this, true));
    }

    /**
     * Ends the fight: sets the win or loss bit, collapses the losing building, grants experience
     * and shows the result. A loss keeps a third of the level's exp, so 100 becomes 33. justEnded
     * makes the next updateWorld skip one frame before resultTimer starts counting.
     */
    private void endLevel(final boolean victory) {
        uiGroup.l0(false);
        justEnded = true;
        resultTimer = 0.0F;

        catapultController.disableCards();
        final String mapName = levelInfo.getMapName();

        final String expValue = levelInfo.exp;
        // Missing exp gives 0; a non-numeric value throws NumberFormatException.
        int exp = expValue != null ? Integer.parseInt(expValue) : 0;

        if (victory) {
            resultFlags |= 1;

            if (this.enemyBuilding != null)
                this.enemyBuilding.collapse();

            // Only a win changes the map tile's state.
            this.levelInfo.setMapState(0);
        } else {
            resultFlags |= 2;

            if (this.playerBase != null)
                this.playerBase.collapse();

            exp /= 3;
        }

        GameProgress.addExp(exp);

        resultPanel = new BattleResultPanel(world, victory, exp, mapName);
        playMusic(victory ? "victory.mp3" : "defeat.mp3", false, false);

        // Every remaining enemy and unit gets state 6 so the fighting stops.
        for (final Object element : enemies)
            ((Creature) element).setState(6);

        for (final Object element : units)
            ((BaseUnit) element).setState(6);
    }

    /**
     * Clears lists, timers and flags so the biome builders start from empty sprite pools;
     * maxEnemies goes back to 999 until setupMap may lower it.
     */
    private void resetState() {
        if (this.resultPanel != null) {
            this.resultPanel.dispose();
            this.resultPanel = null;
        }

        // Gravity points down at 10 units.
        gravity.set(0.0F, -10.0F);
        actors.clear();
        flyers.clear();
        units.clear();
        enemies.clear();

        birdTimer = 0.0F;
        waveTimer = 0.0F;
        incomeTimer = 0.0F;

        resultFlags = 0;

        this.dragging = false;
        pterodactyls.clear();
        stones.clear();
        obstacles.clear();
        playerBaseWidth = 0;
        enemyLimit = 0;
        waveIndex = 0;
        burstCounter = 0;

        trees.clear();
        bushes.clear();
        driadSprites.clear();
        bushSprites.clear();
        treeSprites.clear();
        fruitPlants.clear();
        maxEnemies = 999;
        palmLevel = false;
        useCrystals = false;
    }

    // Construction. Level Init
    private void initLevel() {
        // Order matters: loadBiome sets the tag and glowworms that setupMap reads; setupMap gives
        // the track that scenery and bases need; setupBase precedes setupBossBuilding because
        // bosses read playerBase; populateScenery precedes it too, as type 15 reads crystalSprite.
        resetState();
        loadBiome();
        // Difficulty and waveTimerLimit must be known before placeBlocks, which hands them to uley
        // trees.
        readDifficulty();

        this.shopId = levelInfo.drop;

        chooseLevelType();

        setupMap();

        populateScenery();

        setupBase();
        setupResources();
        setupBossBuilding();

        // resize clamps the camera to the new screenWidth, and the sky values below read the
        // viewport it sets.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        final int top = skyBase = world.getMaxHeight();
        // Viewport 480 high with a track top at 300 gives 180 of sky.
        skyHeight = (int) (camera.viewportHeight - top);

        // Blocks are placed before any spawns, as enemies and units receive the blocks list when
        // they appear.
        placeBlocks();

        loadEnemyUnits();

        // *****************Waves
        loadWaves();

        // The panel gets the bases, view width, recipes and resources only after every one of them
        // exists.
        catapultController.setUnits(playerBase, enemyBase, (int) camera.viewportWidth, entityDetails, resources);
        // The tutorial runs after setUnits, since the catapult hint looks up a card in the panel.
        applyTutorial();

        // ****Start Music******
        playMusic(isCaveFlag ? "cave.mp3" : "battle1.mp3", true, false);
    }

    /**
     * Moves the camera by deltaX while keeping its centre within half a view of both track ends.
     * View 800, track 3000, centre 500 and delta -200 give 300, clamped to 400, so the camera
     * moves by -100; a zero result moves nothing.
     */
    private void scrollBy(final float deltaX) {
        if (deltaX != 0.0F) {
            float value = Math.min(screenWidth - camera.viewportWidth / 2.0F,
                    Math.max(camera.viewportWidth / 2.0F, camera.position.x + deltaX));

            value -= camera.position.x;

            if (value != 0.0F) {
                camera.translate(value, 0.0F);
                camera.update();
            }
        }
    }

    /**
     * Turns levelInfo.enemies into waveConfig and spawns the opening enemies. A mosquito_cloud
     * entry is dropped when mosquito protection is owned; aflower and nean_croud entries stay in
     * the list and also trigger a flyer field and a burst now. An empty list becomes "nean".
     */
    private void loadWaves() {
        final String value = this.levelInfo.enemies;
        final String[] split = value != null ? value.split(",") : new String[0];

        final Vector<String> temp = new Vector<String>();

        boolean flyersSpawned = false;
        boolean neanCrowdSpawned = false;

        for (String s : split) {
            s = s.trim();
            if (!s.isEmpty()) {
                if (s.compareToIgnoreCase("mosquito_cloud") != 0 || !GamePrefs.hasMosquitoProtection())
                    temp.add(s);

                if (s.compareToIgnoreCase("aflower") == 0)
                    flyersSpawned = true;

                if (s.compareToIgnoreCase("nean_croud") == 0)
                    neanCrowdSpawned = true;
            }
        }

        if (temp.size() == 0)
            temp.add("nean");

        temp.toArray(waveConfig = new String[temp.size()]);

        // waveConfig has at least one entry here, so reading index 0 is safe.
        canSpawnMore = this.difficulty > 0
                && waveConfig[0].compareToIgnoreCase("magmagolem") != 0;

        // spawnFlyers reads playerBase without a null check, so aflower requires a level type that
        // builds a player base.
        if (flyersSpawned)
            spawnFlyers();

        if (neanCrowdSpawned)
            spawnWaveBurst();

        // Type 0 opens with two bursts of the first wave entry, each followed by a wizard; a swamp
        // without protection gets 20 mosquitoes, subject to maxEnemies.
        if (levelType == 0) {
            spawnWaveBurst();
            spawnUnitByName("n_wizzard");

            spawnWaveBurst();
            spawnUnitByName("n_wizzard");
        } else if (this.biomeName.compareTo("swamp") == 0 && !GamePrefs.hasMosquitoProtection()) {
            for (int i = 0; i < 20; i++)
                spawnUnitByName("mosquito");
        }
    }

    /**
     * Maps levelInfo.enemyBase to a type code with exact, case-sensitive matches: nboss 9,
     * boss_cave 2, bat_cave 11, snake_cave 12, green_cave 8, ruins 10, future_home 0, house 1,
     * nean_cave 3, scorp_hole 4, uley 5, rock_cave 7, stump 13, dino_eggs 14, nwizard_boss 15.
     * "random" draws one of 1, 6, 8 and 10; null or any other value gives 6.
     */
    private void chooseLevelType() {
        final String value = levelInfo.enemyBase;

        if (value != null) {
            int type;

            if (value.compareTo("nboss") == 0)
                type = 9;
            else if (value.compareTo("boss_cave") == 0)
                type = 2;
            else if (value.compareTo("bat_cave") == 0)
                type = 11;
            else if (value.compareTo("snake_cave") == 0)
                type = 12;
            else if (value.compareTo("green_cave") == 0) {
                levelType = 8;
                return;
            } else if (value.compareTo("ruins") == 0) {
                levelType = 10;
                return;
            } else if (value.compareTo("future_home") == 0)
                type = 0;
            else if (value.compareTo("house") == 0) {
                levelType = 1;
                return;
            } else if (value.compareTo("nean_cave") == 0)
                type = 3;
            else if (value.compareTo("scorp_hole") == 0)
                type = 4;
            else if (value.compareTo("uley") == 0)
                type = 5;
            else if (value.compareTo("rock_cave") == 0)
                type = 7;
            else if (value.compareTo("stump") == 0)
                type = 13;
            else if (value.compareTo("dino_eggs") == 0)
                type = 14;
            else if (value.compareTo("nwizard_boss") == 0)
                type = 15;
            else if (value.compareTo("random") == 0) {
                final Array<Integer> types = new Array<>();
                types.add(1);
                types.add(6);
                types.add(8);
                types.add(10);

                type = types.get(random.nextInt(types.size));
            } else {
                levelType = 6;
                return;
            }
            levelType = type;
        } else
            levelType = 6;
    }

    /**
     * Places blocks evenly along the track. "random" makes nextInt(2) blocks, or nextInt(3) past
     * level 20, each a rock or skull by coin flip. A list such as "rock, uley" on a 3000 long
     * track puts blocks at 1000 and 2000; unknown names leave their slot empty.
     */
    private void placeBlocks() {
        // *****************Blocks********//
        final String value = levelInfo.obstacle;

        if (value != null) {
            if (value.compareTo("random") == 0) {
                final int count = random.nextInt(levelInfo.getLevelNumber() > 20 ? 3 : 2);

                int position;
                // count may be 0; the step then is the full width and the loop places nothing.
                final int step = position = this.screenWidth / (count + 1);

                for (int i = 0; i < count; i++) {
                    if (random.nextBoolean())
                        spawnRockBlock(position);
                    else
                        spawnScullBlock(position);

                    position += step;
                }
            } else {
                final String[] dlist = value.split(",");

                final int step = this.screenWidth / (dlist.length + 1);
                int position = step;

                for (final String s : dlist) {
                    final String t = s.trim();
                    if ("rock".compareToIgnoreCase(t) == 0) {
                        spawnRockBlock(position);
                    } else if ("scull".compareToIgnoreCase(t) == 0) {
                        spawnScullBlock(position);
                    } else if ("uley".compareToIgnoreCase(t) == 0) {
                        spawnUleyBlock(position);
                    }
                    position += step;
                }
            }
        }
    }

    /**
     * Builds the unit recipes from levelInfo.units; an empty result falls back to the orangutang
     * recipe. mygorilla becomes the big gorilla once the fruit grove is unlocked. A palm monster
     * entry also places a monster on the track and adds a strike action bound to it.
     */
    private void loadEnemyUnits() {
        playerUnitType = GamePrefs.getSelectedApe();

        final String value = this.levelInfo.units;
        final String[] split = value != null ? value.split(",") : new String[0];

        final Vector<Recipe> temp = new Vector<>();

        for (final String s : split) {
            final String trim = s.trim();

            if (trim.compareToIgnoreCase("myorangutang") == 0)
                temp.add(OrangutangStone.SETTINGS);
            else if (trim.compareToIgnoreCase("myturtle") == 0)
                temp.add(TurtleStone.SETTINGS);
            else if (trim.compareToIgnoreCase("mypavian") == 0)
                temp.add(PavianStone.SETTINGS);
            else if (trim.compareToIgnoreCase("mygorilla") == 0) {
                if (!VillageMap.isFruitGroveUnlocked())
                    temp.add(GorillaStone.SETTINGS);
                else
                    temp.add(BigGorillaStone.SETTINGS);
            } else if (trim.compareToIgnoreCase("mybgorilla") == 0)
                temp.add(BigGorillaStone.SETTINGS);
            else if (trim.compareToIgnoreCase(Pterodactyl.KEY) == 0)
                temp.add(Pterodactyl.SETTINGS);
            else if (trim.compareToIgnoreCase(PalmMonster.KEY) == 0) {
                final PalmMonster sprite = new PalmMonster();
                // Monsters are spaced by half their size: size 100 puts the first at 75 and the
                // second at 125.
                final float x = (palmMonsters.size + 1.5F) * sprite.getSize() / 2.0F;
                // Depth steps back by half the half width per monster: half width 40 gives 40, 20,
                // then 0.
                final float depth = world.getHalfWidth() - (world.getHalfWidth() >> 1) * palmMonsters.size;

                sprite.setPosition(x, world.getHeightAt(x), depth);
                palmMonsters.add(sprite);
                actors.add(sprite);

                temp.add(new PalmMonster.PalmStrikeAction(sprite));

                // Water at the start: the ground there lies below the track's base line, as on a
                // bridge track.
                if (world.getBaseY() - world.getHeightAt(0.0F) > 0)
                    palmLevel = true;
            }
        }

        if (temp.size() == 0)
            temp.add(OrangutangStone.SETTINGS);

        temp.toArray(entityDetails = new Recipe[temp.size()]);

        // Type 0 guardians need enemyBuilding, which setupBossBuilding has made by now.
        if (levelType == 0) {
            spawnGuardians();
        }
    }

    /**
     * Builds the drops for shopId, saves them under the current map name and shows them in a panel
     * on the stage.
     */
    private void openShopMenu() {
        final Array<ResourceDrop> ressTypes = buildDropTypes();
        final Array<StackableHandle> drops = StackableHandle.createDrops(shopId, ressTypes);

        // Update Counters
        GamePrefs.saveDrops(drops, GameProgress.getMapName());

        // -------------Open Panel
        final DropsPanel panel = storeMenu = new DropsPanel(drops);
        stage.addActor(panel);

        storeMenu.updateSize();
        storeMenu.Q0();

        // The unit panel height is added before halving, so the panel sits higher than where
        // resize recentres it.
        storeMenu.f0((scaledWidth - storeMenu.H()) / 2.0F, (scaledHeight
                - storeMenu.x() + catapultController.getPanelHeight()) / 2.0F);
    }

    // ***********************ACT**************************************
    /**
     * Advances all level objects by one step, resolves the shots fired in this step
     * and checks whether one of the bases was destroyed.
     */
    private void updateWorld(final float delta) {
        // Fruit plants keep updating after the fight has ended.
        for (final FruitPlant plant : fruitPlants)
            plant.update(delta);

        if (resultFlags == 0) {
            if (this.crystalSprite != null) {
                this.crystalSprite.update(delta);
            }

            catapultController.update(delta);

            // An open tutorial freezes the rest of the step: no waves, income, movement, shots or
            // depth sort run until it closes.
            if (tutorial != null) {
                tutorial.update(delta);
                return;
            }

            if (!isCaveFlag) {
                birdTimer += delta;

                // A new bird every 20 seconds, or every second on palm levels; caves get none.
                if (palmLevel && birdTimer > 1.0F || birdTimer > 20.0F) {
                    birdTimer = 0.0F;
                    spawnDistantUnit();
                }
            }

            // Wave tick every waveTimerLimit seconds, from 9 at difficulty 0 down to 3.
            if (this.waveConfig.length > 0 && (waveTimer += delta) > waveTimerLimit) {
                waveTimer = 0.0F;

                // After 10 ticks each tick has a 1 in 10 chance of a fast burst of ten first-entry
                // enemies, which also resets the queue.
                if (canSpawnMore && ++burstCounter >= 10 && random.nextLong(10L) == 0L) {
                    waveIndex = 0;
                    burstCounter = 0;
                    Creature.speedVariance = 8.0F;
                    spawnWaveBurst();
                } else if (++waveIndex >= difficulty || random.nextLong(2L) == 0L) {
                    // Speed variance grows with the wave size: three queued give 2.5.
                    Creature.speedVariance = waveIndex + 0.5F - 1.0F;

                    while (waveIndex > 0) {
                        spawnWaveAt(waveCursor);
                        waveCursor = (waveCursor + 1) % waveConfig.length;
                        waveIndex--;
                    }
                }
            }

            // Every 5 seconds, 5 of slot 0 plus the income bonus.
            if ((incomeTimer += delta) > 5.0F) {
                incomeTimer = 0.0F;
                addResources(0, 5);
            }
        }

        for (int i = flyers.size - 1; i >= 0; i--) {
            final Flyer f = flyers.get(i);
            f.update(delta);

            // Flyers in state 4 leave the list; walking backwards keeps removal from skipping
            // entries.
            if (f.stateId == 4) {
                flyers.removeIndex(i);
            }
        }

        actors.ensureCapacity(enemies.size + units.size);
        for (final Actor a : actors)
            a.update(delta);

        // Process Projectiles

        hitPoints.clear();
        // count below is the number of used shot slots. Each producer writes into shots.get(count)
        // and count grows only when it reports a shot, so an unused slot is reused by the next
        // producer.
        hitPoints.ensureCapacity(stones.size);

        int count = 0;
        for (int i = stones.size - 1; i >= 0; i--) {
            final Stone stone = stones.get(i);

            if (stone.isFinished()) {
                stones.removeIndex(i);
                // Finished stones leave both the stones list and actors.
                actors.removeValue(stone, true);
            } else {
                if (count >= shots.size) {
                    shots.add(new ShotInfo());
                }

                if (stone.fly(shots.get(count), hitPoints, null))
                    count++;
            }
        }

        for (int i = obstacles.size - 1; i >= 0; i--) {
            final Obstacle obstacle = obstacles.get(i);

            if (obstacle.isFinished()) {
                obstacles.removeIndex(i);
                actors.removeValue(obstacle, true);
            } else {
                if (count >= shots.size)
                    shots.add(new ShotInfo());

                // Obstacles collide with both sides and may record a shot.
                if (obstacle.collide(shots.get(count), units, enemies))
                    count++;
            }
        }

        for (final GameObject object : gameObjects)
            object.update(delta);

        // Buildings update even after the result, unlike the fighting below.
        if (enemyBuilding != null)
            enemyBuilding.update(delta);

        if (playerBase != null)
            playerBase.update(delta);

        // ////////////Process Collisions
        if (resultFlags == 0) {
            // Every 20 seconds a storm hits one random unit for 50 to 150 damage; no units means
            // the strike is skipped.
            if (stormy && (lightningTimer += delta) > 20.0F) {
                lightningTimer = 0.0F;

                if (units.size > 0) {
                    setOrigin(0.9F, 1.0F);

                    BaseGameScreen.playSound2("lighting_strike.wav");
                    ((BaseUnit) units.get(random.nextInt(units.size))).damage(random.nextInt(101) + 50);
                }
            }

            for (int i = flyers.size - 1; i >= 0; i--) {
                final Flyer f = flyers.get(i);

                if (count >= shots.size)
                    shots.add(new ShotInfo());

                final int attackOrder = f.attack(null, shots.get(count), camera, hitPoints);

                // Attack result 1 drops the flyer, 2 records a shot and moves it from flyers to
                // actors, 3 records a shot and keeps it; otherwise a flyer that can fly may
                // intercept, and the cast requires that only pterodactyls report canFly.
                if (attackOrder == 1) {
                    flyers.removeIndex(i);
                } else if (attackOrder == 2) {
                    count++;
                    flyers.removeIndex(i);
                    actors.add(f);
                } else if (attackOrder == 3) {
                    count++;
                } else if (f.canFly()) {
                    pterodactyls.add((Pterodactyl) f);
                }
            }

            boolean hasPterodactyls = pterodactyls.size > 0;

            // Each enemy fights the units, then is offered to the remaining interceptors; an
            // interceptor that succeeds is removed, so each intercepts at most once per frame.
            for (final Object element : enemies) {
                final Creature enemy = (Creature) element;
                if (count >= shots.size)
                    shots.add(new ShotInfo());

                if (enemy.fight(units, shots.get(count)))
                    count++;

                if (hasPterodactyls) {
                    for (int i = pterodactyls.size - 1; i >= 0; i--) {
                        if (pterodactyls.get(i).tryIntercept(enemy))
                            pterodactyls.removeIndex(i);
                    }

                    hasPterodactyls = pterodactyls.size > 0;
                }
            }

            pterodactyls.clear();

            if (enemyBuilding != null) {
                // The building may record several shots and returns the new count.
                count = enemyBuilding.shoot(units, shots, count);
            }

            for (int i = units.size - 1; i >= 0; i--) {
                final BaseUnit unit = (BaseUnit) units.get(i);
                if (count >= shots.size)
                    shots.add(new ShotInfo());

                final int result = unit.act(enemies, shots.get(count));
                // A negative result means the unit is gone, a positive one that it shot.
                if (result < 0) {
                    units.removeIndex(i);
                    actors.removeValue(unit, true);
                } else if (result > 0)
                    count++;
            }

            // apply the collected shots
            for (int i = 0; i < count; i++) {
                final ShotInfo shotInfo = shots.get(i);
                // Kind bits: 4 hits blocks, then the enemy building; 8, checked only without 4,
                // hits the player base; 1 hits enemies; 2 hits units. A clear hit flag stops at
                // the first target, a set one goes through all.
                final int flags = shotInfo.kind;
                if ((flags & 4) != 0) {
                    if (blocks != null) {
                        for (int j = 0; j < blocks.size; j++) {
                            // The first block that takes the shot clears its source, so it is not
                            // credited with a kill later.
                            if (((GameObject) blocks.get(j)).hit(shotInfo)) {
                                shotInfo.source = null;
                                break;
                            }
                        }
                    }

                    // When the building takes a shot that does not pass through, the shot is done,
                    // including the final onKill step.
                    if (enemyBuilding != null && enemyBuilding.hit(shotInfo) && !shotInfo.hit)
                        continue;
                } else if ((flags & 8) != 0) {
                    if (playerBase != null) {
                        shotInfo.source = null;
                        playerBase.hit(shotInfo);
                    }
                }

                if ((shotInfo.kind & 1) != 0) {
                    for (int j = enemies.size - 1; j >= 0; j--) {
                        final Creature enemy = (Creature) enemies.get(j);

                        if (enemy.takeHit(shotInfo)) {
                            if (enemy.isDead()) {
                                enemies.removeIndex(j);

                                // A kill credits the source once; clearing the source afterwards
                                // stops any further credit for this shot.
                                if (shotInfo.source != null)
                                    shotInfo.source.onKill();
                            }

                            shotInfo.source = null;

                            if (!shotInfo.hit)
                                break;
                        }
                    }
                }

                if ((shotInfo.kind & 2) != 0) {
                    if (!shotInfo.hit) {
                        // only the first unit hit
                        for (int j = 0; j < units.size; j++) {
                            final BaseUnit unit = (BaseUnit) units.get(j);

                            if (unit.takeHit(shotInfo)) {
                                if (unit.isDead()) {
                                    units.removeIndex(j);

                                    if (shotInfo.source != null)
                                        shotInfo.source.onKill();
                                }

                                shotInfo.source = null;
                                break;
                            }
                        }
                    } else {
                        // every unit hit
                        for (int j = units.size - 1; j >= 0; j--) {
                            final BaseUnit unit = (BaseUnit) units.get(j);

                            if (unit.takeHit(shotInfo)) {
                                if (unit.isDead()) {
                                    units.removeIndex(j);

                                    if (shotInfo.source != null)
                                        shotInfo.source.onKill();
                                }

                                shotInfo.source = null;
                            }
                        }
                    }
                }

                // A source still set here means nothing cleared it while the shot was applied, and
                // it is called once now.
                if (shotInfo.source != null)
                    shotInfo.source.onKill();
            }

            // A destroyed enemy base is a win and a destroyed player base a loss; levels without a
            // player base can only be won.
            if (enemyBase.isDestroyed())
                endLevel(true);

            if (playerBase != null && playerBase.isDestroyed())
                endLevel(false);
        } else if (!justEnded)
            resultTimer += delta;
        else
            justEnded = false;
        // ////////////End

        shots.clear();

        // one pass of depth sorting per frame
        final int size0 = actors.size;

        // One bubble pass moves larger offsetY values earlier, so they are drawn first. Offsets
        // [1,3,2] become [3,2,1] in one pass, but [1,2,3] only become [2,3,1], so order settles
        // over several frames.
        for (int i = 1; i < size0; i++) {
            if (actors.get(i - 1).offsetY < actors.get(i).offsetY)
                actors.swap(i - 1, i);
        }
    }

    /**
     * Reward types that may drop in this level.
     */
    private static Array<ResourceDrop> buildDropTypes() {
        // Candidate drops in a fixed order; the uley drop is added only when the player owns one.
        final Array<ResourceDrop> ressTypes = new Array<>();

        ResourceDrop.addDropIfExists("crystal", 1, ressTypes);
        ResourceDrop.addDropIfExists("sprout", 4, ressTypes);
        ResourceDrop.addDropIfExists("amber", 2, ressTypes);
        ResourceDrop.addDropIfExists("flower", 12, ressTypes);
        ResourceDrop.addDropIfExists("glowworm", 16, ressTypes);

        if (GamePrefs.hasUley())
            ResourceDrop.addDropIfExists("uley", 1, ressTypes);

        return ressTypes;
    }

    /**
     * Rock block at x on the ground; adding it to gameObjects makes it update and draw, and adding
     * it to blocks lets shots hit it and spawns see it.
     */
    private void spawnRockBlock(final float x) {
        final RockTrackBlock entity = new RockTrackBlock(random, this);
        entity.load("game/block_rock.png",
                "game/block_rock_destroyed.png", x, world.getHeightAt(x), 500, 50, trackDepth);

        gameObjects.add(entity);
        blocks.add(entity);
    }

    /**
     * Same as a rock block but with the skull textures.
     */
    private void spawnScullBlock(final float x) {
        final RockTrackBlock entity = new RockTrackBlock(random, this);
        entity.load("game/block_scull.png",
                "game/block_scull_destroyed.png", x, world.getHeightAt(x), 500, 50, trackDepth);

        gameObjects.add(entity);
        blocks.add(entity);
    }

    /**
     * Places a uley tree as a block, configured from difficulty and waveTimerLimit, then clears
     * the scenery under it.
     */
    private void spawnUleyBlock(final float x) {
        final Tree tree = new Tree(random);

        tree.setup(null, null, null, x, 1, this.world.getHeightAt(x), 500, 50, null);
        tree.configure(this, difficulty, waveTimerLimit);

        gameObjects.add(tree);
        blocks.add(tree);

        // With bushes drawn after the trees, bushes whose centre falls inside the tree are
        // removed.
        if (!bushesOnTop)
            for (int i = bushes.size - 1; i >= 0; i--) {
                if (tree.containsX(bushes.get(i).centerX()))
                    bushes.removeIndex(i);
            }

        // Fruit plants under the tree move one width away from its centre: a 60 wide plant at 510
        // next to a centre at 500 moves to 570.
        for (final FruitPlant fruit : fruitPlants)
            if (tree.containsX(fruit.getX()))
                fruit.shift(fruit.getX() >= tree.getCenterX() ? fruit.getWidth() : -fruit.getWidth());
    }

    /**
     * Leaves the result screen: opens the shop after a won level if there is one,
     * otherwise returns to the map.
     */
    private void handleResultTap() {
        // Bit 0 of resultFlags is a win. GamePrefs.ready is updated on every call,
        // including taps during the fight.
        final int flags = resultFlags;
        final boolean won = (flags & 1) != 0;

        GamePrefs.ready = won;

        if (flags != 0) {
            // Result taps are ignored for the first second, and again for a second after the shop
            // opens.
            if (!(resultTimer > 1.0F))
                return;

            // The shop opens once after a win with a drop id; the next tap continues to the ad and
            // the exit.
            if (won && shopId != null && storeMenu == null) {
                resultTimer = 0.0F;
                openShopMenu();
                return;
            }

            game.showInterstitialAd2();
        }

        // The exit state is 7 on cave battles and 5 otherwise; the exit button also reaches it
        // mid-fight with no result.
        state = isCaveFlag ? 7 : 5;
    }

    // Spawn Methods--------------------------------------
    private void spawnFlyers() {
        // Fills the track with mosquito clouds in columns six cloud sizes apart, from nine sizes
        // in to six before the end. Each column gets nextInt(max(difficulty, 2)) clouds, so
        // difficulty 1 gives 0 or 1, spread over two sizes in x and a random row.
        final float size = new MosquitoCloud(this).getSize();

        float startX = 9.0F * size;

        while (startX < this.screenWidth - 6.0F * size) {
            int limit = difficulty;
            if (limit < 2)
                limit = 2;

            final float count = random.nextInt(limit);

            for (int j = 0; j < count; j++) {
                final Creature flyer = new MosquitoCloud(this);

                final float row = random.nextInt(trackHeight);
                final float x = startX + random.nextFloat() * size * 2.0F;

                flyer.spawn(x, screenWidth, row, row, world, enemyLimit,
                        screenWidth, playerBase.getFrontX(), blocks);

                actors.add(flyer);
                enemies.add(flyer);
            }

            startX += 6.0F * size;
        }
    }

    /**
     * Turtles guarding the player's side on home levels.
     */
    private void spawnGuardians() {
        // Three turtles stand left of x = 0 at -1, -3 and -5 sizes, on random rows, each advanced
        // by a random fraction of a second so they do not move in step.
        for (int i = 0; i < 3; i++) {
            final TurtleStone unit = new TurtleStone(this);

            final float x = (i * 2 + 1) * -unit.getSize();
            final float y = playerBaseWidth;
            final float row = random.nextInt(trackHeight);

            unit.spawn(x, y, 0.0F, row, world, homeY,
                    screenWidth - homeY, enemyBuilding.getFrontX(), blocks);
            unit.update(random.nextFloat());

            actors.add(unit);
            units.add(unit);
        }
    }

    /**
     * Sends one bird across the sky from a random side. Its height is in the lower or upper
     * quarter of the sky band: skyBase 300 with quarter height 40 gives 300 to 340 or 420 to 460.
     * It moves at one to two twentieths of the view width, towards the other side.
     */
    private void spawnDistantUnit() {
        final Bird army = new Bird(this);

        final boolean fromLeft = random.nextBoolean();

        final float dx = camera.viewportWidth / 20.0F;
        final float height = (skyHeight - army.getFullWidth() / 2.0F - trackDepth) / 4.0F;
        final float dy = skyBase + random.nextFloat() * height
                + random.nextInt(2) * 3 * height;

        final float xPos = fromLeft ? -army.getSize() : screenWidth + army.getSize();
        final float yPos = random.nextInt(trackDepth);

        final float velocityX = (dx + random.nextFloat() * dx) * (fromLeft ? 1 : -1);

        army.init(xPos, dy, yPos, velocityX, world,
                playerBaseWidth, homeX, blocks);
        // Birds go only into flyers, not actors, and render draws them in the flyer pass.
        flyers.add(army);
    }

    private void spawnWaveAt(final int index) {
        spawnUnitByName(waveConfig[index]);
    }

    /**
     * Spawns one enemy by name unless maxEnemies live enemies already exist. Group names spawn
     * several singles by recursion, each checked against the cap again: 15 mosquitoes, 3 bees or 8
     * neanderthals. Unknown names spawn nothing. The spawn arguments differ while the enemy base
     * is active.
     */
    private void spawnUnitByName(final String unit) {
        if (enemies.size < maxEnemies) {
            Creature enemy = null;

            if (unit.compareToIgnoreCase("nean") == 0)
                enemy = new NeanEnemy(this);
            else if (unit.compareToIgnoreCase("kidala") == 0)
                enemy = new Kidala(this);
            else if (unit.compareToIgnoreCase("kachok") == 0)
                enemy = new Kachok(this);
            else if (unit.compareToIgnoreCase("n_dubina") == 0)
                enemy = new DubinaEnemy(this);
            else if (unit.compareToIgnoreCase("n_wizzard") == 0)
                enemy = new WizardEnemy(this);
            else if (unit.compareToIgnoreCase("ulitka") == 0)
                enemy = new SnailEnemy(this);
            else if (unit.compareToIgnoreCase("bat") == 0)
                enemy = new BatEnemy(this);
            else if (unit.compareToIgnoreCase("scorpion") == 0)
                enemy = new ScorpionEnemy(this);
            else if (unit.compareToIgnoreCase("bee") == 0)
                enemy = new BeeEnemy(this);
            else if (unit.compareToIgnoreCase("green_snake") == 0)
                enemy = new GreenSnake(this);
            else if (unit.compareToIgnoreCase("blue_snake") == 0)
                enemy = new BlueSnake(this);
            else if (unit.compareToIgnoreCase("magenta_snake") == 0)
                enemy = new MagentaSnake(this);
            else if (unit.compareToIgnoreCase("gzavr") == 0)
                enemy = new GzavrEnemy(this);
            else if (unit.compareToIgnoreCase("bzavr") == 0)
                enemy = new BzavrEnemy(this);
            else if (unit.compareToIgnoreCase("mosquito") == 0)
                enemy = new MosquitoEnemy(this);
            else if (unit.compareToIgnoreCase("mosquito_cloud") == 0) {
                for (int i = 0; i < 15; i++)
                    spawnUnitByName("mosquito");

                return;
            } else if (unit.compareToIgnoreCase("bee_cloud") == 0) {
                for (int i = 0; i < 3; i++)
                    spawnUnitByName("bee");

                return;
            } else if (unit.compareToIgnoreCase("nean_croud") == 0) {
                for (int i = 0; i < 8; i++)
                    spawnUnitByName("nean");

                return;
            }

            if (enemy != null) {
                final float rowOffset = random.nextInt(trackHeight);
                // Without a player base the front x used is 0.
                final float baseX = playerBase != null ? playerBase.getFrontX() : 0.0F;

                if (enemyBase != null && !enemyBase.isInactive()) {
                    enemy.spawn(enemySpawnX, enemyBase.getPositionX(), 0.0F, rowOffset, world, enemyLimit,
                            enemyBase.getPositionX(), baseX, blocks);
                } else {
                    enemy.spawn(enemySpawnX, screenWidth, rowOffset, rowOffset, world, enemyLimit, screenWidth,
                            baseX, blocks);
                }

                actors.add(enemy);
                enemies.add(enemy);
            }
        }
    }

    /**
     * Ten copies of the first wave entry, each subject to maxEnemies.
     */
    private void spawnWaveBurst() {
        for (int i = 0; i < 10; i++) {
            spawnWaveAt(0);
        }
    }

    /**
     * Seven glowworms per layer; the lists grow past their initial capacities.
     */
    private void populateShooters() {
        for (int i = 0; i < 7; i++) {
            this.glowwormsBack.add(new Glowworm());
            this.glowwormsMid.add(new Glowworm());
            this.glowwormsFront.add(new Glowworm());
        }
    }

    /**
     * Ten pterodactyls start left of the track, about three sizes apart, each in the lower or
     * upper sky quarter. Speed is (3dx + r*dx)/2 with dx = view width / 25, so a 1000 wide view
     * gives 60 to 80.
     */
    private void spawnFlyerLine() {
        for (int i = 0; i < 10; i++) {
            final Pterodactyl army = new Pterodactyl(this);

            final float dx = camera.viewportWidth / 25.0F;
            final float height = (skyHeight - army.getFullWidth() / 2.0F - trackDepth) / 4.0F;
            final float dy = skyBase + random.nextFloat() * height
                    + random.nextInt(2) * 3 * height;

            army.launchSquad(-army.getSize() * (i * 3 + random.nextFloat()), dy, random.nextInt(trackDepth),
                    (3.0F * dx + random.nextFloat() * dx) / 2.0F * 1.0F, world,
                    playerBaseWidth, homeX, false, blocks);
            flyers.add(army);
        }
    }

    // I/O helper methods----------------------------------------------
    private void readDifficulty() {
        // A missing difficulty counts as 0; a non-numeric one throws NumberFormatException.
        final String value = this.levelInfo.difficulty;
        final int level = value != null ? Integer.parseInt(value) : 0;
        this.difficulty = level;

        // Difficulty 4 gives 10 and 5; difficulty 7 gives 4 and 2, floored to 5 and 3.
        if ((waveInterval = 18 - level * 2) < 5.0F)
            waveInterval = 5.0F;

        if ((waveTimerLimit = 9 - level) < 3.0F)
            waveTimerLimit = 3.0F;
    }

    /**
     * Builds the enemy base for levelType at the far end of the track, with health from
     * levelInfo.target or 0. Building types share the setup tail; types 15, 9 and 2 spawn a boss
     * creature instead, which also becomes an enemy and an actor, and return early. Types outside
     * the list return without a base.
     */
    private void setupBossBuilding() {
        final String value = this.levelInfo.target;
        final int health = value != null ? Integer.parseInt(value) : 0;

        final float baseY = world.getHeightAt(this.screenWidth);

        String spriteA = null;
        String spriteB = null;
        String previewSpriteName;
        String destroySound = "base_destroy.wav";

        if (levelType == 0 || levelType == 1) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/neander_house01.png";
            spriteB = "game3/neander_house02.png";
            previewSpriteName = "game3/menu/menu_baza_neander_icon.png";
        } else if (levelType == 3) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/neander_cave01.png";
            spriteB = "game3/neander_cave02.png";
            previewSpriteName = "game3/menu/menu_baza_neander_cave_icon.png";
        } else if (levelType == 4) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/scorp_hole01.png";
            spriteB = "game3/scorp_hole02.png";
            previewSpriteName = "game3/menu/menu_scorp_hole_icon.png";
        } else if (levelType == 5) {
            this.enemyBuilding = new Tree(random);

            previewSpriteName = "game3/menu/menu_uley_icon.png";
            destroySound = null;
        } else if (levelType == 7) {
            this.enemyBuilding = new RockCaveEnemy(random);

            spriteA = "game3/rock_cave01.png";
            spriteB = "game3/rock_cave02.png";
            previewSpriteName = "game3/menu/menu_baza_neander_cave_icon.png";
        } else if (levelType == 13) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/swamp_house01.png";
            spriteB = "game3/swamp_house02.png";
            previewSpriteName = "game3/menu/menu_baza_stump_icon.png";
        } else if (levelType == 14) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/dino_egg01.png";
            spriteB = "game3/dino_egg02.png";
            previewSpriteName = "game3/menu/menu_baza_dino_egg_icon.png";
        } else if (levelType == 15) {
            // Uses crystalSprite, which populateScenery has made for type 15, and playerBase, so
            // it needs both earlier steps.
            final float spacingX = screenWidth - crystalSprite.getWidth();

            final NightWizardBoss bz = new NightWizardBoss(this,
                    GameAssets.loadSharedTexture("game3/menu/menu_nwizard_boss_icon.png"));

            bz.spawn(spacingX, spacingX, 0.0F, 0.0F, world, playerBaseWidth, screenWidth,
                    playerBase.getFrontX(), blocks);

            actors.add(bz);
            enemies.add(bz);

            this.enemyBase = bz;

            this.enemySpawnX = screenWidth + (int) bz.getSize();
            homeX = screenWidth;

            homeY = 0.0F;
            enemyBuilding = null;
            // The night wizard level ignores a stormy biome.
            stormy = false;
            return;
        } else if (levelType == 9 || levelType == 2) {
            final Creature boss;

            if (levelType == 9) {
                final Boss bz = new Boss(this,
                        GameAssets.loadSharedTexture("game2/menu/menu_baza_boss_n_icon.png"));

                bz.spawn(screenWidth, screenWidth, trackDepth / 3, trackDepth / 3, world, playerBaseWidth, screenWidth,
                        playerBase.getFrontX(), blocks);
                boss = bz;
                this.enemyBase = bz;
            } else {
                final CaveBossEnemy bz = new CaveBossEnemy(this,
                        GameAssets.loadSharedTexture("game3/menu/menu_cave_boss_icon.png"));

                bz.spawn(screenWidth, screenWidth, trackHeight >> 1, trackHeight >> 1,
                        world, playerBaseWidth, screenWidth, playerBase.getFrontX(), blocks);
                boss = bz;
                this.enemyBase = bz;
            }

            actors.add(boss);
            enemies.add(boss);
            this.enemySpawnX = screenWidth + (int) boss.getSize();
            homeX = screenWidth;

            homeY = 0.0F;
            enemyBuilding = null;
            return;
        } else if (levelType == 8) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game/apehouse04.png";
            spriteB = "game/apehouse05.png";
            previewSpriteName = "game/menu/menu_baza_ape_icon.png";
        } else if (levelType == 6) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game/apehouse02.png";
            spriteB = "game/apehouse03.png";
            previewSpriteName = "game/menu/menu_baza_ape_icon.png";
        } else if (levelType == 11) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/c_monsterhouse1.png";
            spriteB = "game3/c_monsterhouse2.png";
            previewSpriteName = "game3/menu/menu_cave_monster1_icon.png";
        } else if (levelType == 12) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game3/c_monsterhouse3.png";
            spriteB = "game3/c_monsterhouse4.png";
            previewSpriteName = "game3/menu/menu_cave_monster3_icon.png";
        } else if (levelType == 10) {
            this.enemyBuilding = new Enemy(random);

            spriteA = "game/apehouse10.png";
            spriteB = "game/apehouse11.png";
            previewSpriteName = "game/menu/menu_baza_ruins_icon.png";
        } else
            return;

        enemyBuilding.setup(spriteA, spriteB, previewSpriteName,
                screenWidth, 16, baseY, health, 50, destroySound);

        final int width = enemyBuilding.width;
        // Enemies enter five eighths of the building width from the track end: width 160 on a 3000
        // track gives 2900, and homeX 2840.
        enemySpawnX = screenWidth - width * 5 / 8;
        homeX = screenWidth - width;
        homeY = enemyBuilding.getPositionX() + 15.0F + trackHeight;

        enemyBase = enemyBuilding;
    }

    /**
     * Chooses the track from the biome: a ground tag gives a ground track with the level's ground
     * variant, glowworms a bridge track, otherwise a rock track. The track's sizes are then copied
     * into this screen and the base class's fields.
     */
    private void setupMap() {
        if (tag != null) {
            final String value = this.levelInfo.ground;
            final int variant = value != null ? Integer.parseInt(value) : 0;

            world = new TrackLayout.GroundTrack(tag, catapultController.getPanelHeight(), variant, 0);
        } else if (glowwormsBack.size > 0) {
            world = new TrackLayout.BridgeTrack(this.levelInfo.length.trim(),
                    catapultController.getPanelHeight());
        } else {
            final TrackLayout track = new TrackLayout.RockTrack(this.levelInfo.length.trim(),
                    catapultController.getPanelHeight());
            world = track;

            // A rock track whose far end is raised allows only 10 live enemies.
            if (track.getHeightAt(track.getLength()) > 0)
                maxEnemies = 10;
        }

        trackDepth = world.getCenterOffset();
        randomRange = trackDepth;
        trackHeight = world.getHalfWidth();
        shakeFactor = trackHeight;
        screenWidth = world.getLength();
    }

    /**
     * Builds the player's house and the left limit for enemies. Type 0 gets a house with no
     * sprites and health -1; type 7 gets no player base; every other type gets the cave ape house
     * with village health and defence.
     */
    private void setupBase() {
        final int startHeight;

        if (levelType == 0) {
            (this.playerBase = new Enemy(random)).setup(null, null, "game3/menu/menu_ape_sea_icon.png", 0.0F, 8,
                    world.getHeightAt(0.0F), -1, -1, null);
            playerBaseWidth = 0;
            startHeight = -trackHeight;
        } else if (levelType != 7) {
            final int baseHealth = VillageMap.getBaseHealth();
            final int baseDefense = VillageMap.getBaseDefense();

            (this.playerBase = new Enemy(random)).setup("game3/c_apehouse12.png", "game3/c_apehouse13.png",
                    "game3/menu/menu_cave_ape_icon.png", 0.0F, 8,
                    world.getHeightAt(0.0F), baseHealth, baseDefense, "base_destroy.wav");
            startHeight = (playerBaseWidth = playerBase.width) - trackHeight;
        } else {
            playerBaseWidth = 0;
            startHeight = -trackHeight;
        }

        // enemyLimit is also written to the base class's particleLayer, and the player base to
        // particleTexture.
        enemyLimit = startHeight;
        particleLayer = enemyLimit;
        particleTexture = playerBase;
    }

    /**
     * Fills the three resource slots: a level list such as "100, 50, 3" gives [100, 50, 3] and
     * must have at most three entries, fewer leaving zeros. Without a list, the village start
     * values and the saved crystal count are used, and crystal spending then writes back to the
     * saved drop.
     */
    private void setupResources() {
        final String cap = levelInfo.res;
        final int[] startGems = this.resources = new int[3];
        boolean capacityCounted = false;

        if (cap != null) {
            final String[] split = cap.split(",");
            for (int i = 0; i < split.length; i++) {
                this.resources[i] = Integer.parseInt(split[i].trim());
            }
        } else {
            startGems[0] = VillageMap.getStartMeat();
            resources[1] = VillageMap.getStartFruits();
            capacityCounted = true;

            final StackableHandle ressType = GamePrefs.loadDrop("crystal");

            resources[2] = ressType.getCount();
        }

        this.useCrystals = capacityCounted;
    }

    /**
     * Lays out trees, bushes and fruit plants along the track, then the crystals for types 2 and
     * 15.
     */
    private void populateScenery() {
        if (treeSprites.size > 0) {
            int i = 0;
            // Each tree starts a random gap after the previous one's right edge, until the track
            // length is passed.
            while (i < screenWidth) {
                final Entity entity = new ImageEntity(treeSprites.get(nextRandomIndex(treeSprites.size)));
                final int basePositionX = i + random.nextInt(treeSpacing);
                final float positionX = basePositionX;
                entity.setPosition(positionX, this.world.getHeightAt(positionX));
                i = basePositionX + entity.getWidth();
                trees.add(entity);
            }
        }

        if (bushSprites.size > 0) {
            int i = 0;
            int sinceDriad = 0;
            while (i < screenWidth) {
                final Entity entity;

                // A driad needs at least three bushes since the last one and a coin flip; the
                // counter only moves when driad sprites exist.
                if (driadSprites.size > 0 && sinceDriad++ > 2 && random.nextInt(2) == 0) {
                    entity = new ImageEntity(driadSprites.get(nextRandomIndex(driadSprites.size)));
                    sinceDriad = 0;
                } else {
                    entity = new ImageEntity(bushSprites.get(nextRandomIndex(bushSprites.size)));
                }

                // Gap bound is two thirds of the sprite width, so neighbours never touch edge to
                // edge more than that.
                final int basePositionX = i + random.nextInt(entity.getWidth() * 2 / 3);
                final float positionX = basePositionX;

                entity.setPosition(positionX, this.world.getHeightAt(positionX));
                i = basePositionX + entity.getWidth();
                bushes.add(entity);
            }
        }

        // Fruits
        final int count = fruitPlants.size;
        if (count > 0) {
            int fruitWidth = 0;

            for (int i = 0; i < count; i++)
                fruitWidth += fruitPlants.get(i).getWidth();
            fruitWidth /= count;

            final int padding2 = fruitWidth * 3;
            final TrackLayout track = this.world;
            final int freeWidth = track instanceof TrackLayout.RockTrack
                    ? ((TrackLayout.RockTrack) track).getFlatLength()
                    : screenWidth;
            // Width 3000, three plants of average width 100: padding 300 on both ends, and (3000 -
            // 600) / 3 - 100 = 700. This value must stay positive, since nextInt below throws
            // otherwise.
            final int freeSpace = (freeWidth - padding2 * 2) / count - fruitWidth;

            for (int i = 0; i < count; i++) {
                final FruitPlant entity = fruitPlants.get(i);

                // Plant i lands at 300 + 800i plus up to 699 in that example.
                final float centerX = (freeSpace + fruitWidth) * i + padding2 + random.nextInt(freeSpace);

                entity.setPosition(centerX, this.world.getHeightAt(centerX));
                entity.activate();

                for (int j = trees.size - 1; j >= 0; j--) {
                    final Entity tree = trees.get(j);

                    // Tree-like plants remove trees they overlap; every plant removes bushes it
                    // overlaps.
                    if (!entity.isBush() && entity.overlaps(tree))
                        trees.removeIndex(j);
                }

                for (int j = bushes.size - 1; j >= 0; j--) {
                    if (entity.overlaps(bushes.get(j)))
                        bushes.removeIndex(j);
                }
            }
        }

        // Boss cave: two ground crystals near the end, four hanging ones and the crystal sprite at
        // the very end, all placed in multiples of the track centre offset.
        if (levelType == 2) {
            final Texture crystal0 = new Texture(Gdx.files.internal("game3/c_crystal01.png"));
            final Texture crystal1 = new Texture(Gdx.files.internal("game3/c_crystal02.png"));
            final Texture crystal2 = new Texture(Gdx.files.internal("game3/c_crystal03.png"));
            final Texture crystal3 = new Texture(Gdx.files.internal("game3/c_crystal04.png"));

            final Entity entity = new ImageEntity(crystal0);
            final int centerX = this.world.getLength() - this.world.getCenterOffset() * 6;
            entity.setPosition(centerX - (entity.getWidth() >> 1), this.world.getHeightAt(centerX)
                    + (this.world.getCenterOffset() - this.world.getHalfWidth() >> 1));
            bushes.add(entity);

            final Entity entity2 = new ImageEntity(crystal2);
            final float centerX2 = this.world.getLength() - this.world.getCenterOffset() * 4;
            entity2.setPosition(centerX2, this.world.getHeightAt(centerX2)
                    + (this.world.getCenterOffset() - this.world.getHalfWidth() >> 1));
            bushes.add(entity2);

            // crystals hanging from the cave ceiling
            final float centerY = this.world.getBaseY() - 15;

            final Entity entity3 = new ImageEntity(crystal0);
            entity3.setPosition(this.world.getLength() - this.world.getCenterOffset() * 14 - entity3.getWidth() / 2,
                    centerY);
            crystals.add(entity3);

            final Entity entity4 = new ImageEntity(crystal2);
            entity4.setPosition(this.world.getLength() - this.world.getCenterOffset() * 9 - entity4.getWidth(),
                    centerY);
            crystals.add(entity4);

            final Entity entity5 = new ImageEntity(crystal3);
            entity5.setPosition(this.world.getLength() - this.world.getCenterOffset() * 4 - entity5.getWidth(),
                    centerY);
            crystals.add(entity5);

            final Entity entity6 = new ImageEntity(crystal1);
            entity6.setPosition(this.world.getLength() - entity6.getWidth(), centerY);
            crystals.add(entity6);

            this.crystalSprite = new TimedSprite(crystal0);
            final int px = this.world.getLength() - entity3.getWidth() * 3 / 4;
            final float positionX = px;
            crystalSprite.setPosition(positionX, this.world.getHeightAt(positionX));
        } else if (levelType == 15) {
            final Texture crystal = new Texture(Gdx.files.internal("game3/crystall.png"));

            this.crystalSprite = new TimedSprite(crystal);
            final int px = this.world.getLength() - crystal.getWidth();
            final float positionX = px;
            crystalSprite.setPosition(positionX, this.world.getHeightAt(positionX));
        }
    }

    @Override
    public Texture[] getMoneyIcons() {
        final Texture[] icons = new Texture[3];

        for (int i = 0; i < 3; i++) {
            icons[i] = GameAssets.loadSharedTexture(moneyIconPaths[i]);
        }
        return icons;
    }

    // *************************CONTROLS**********************************
    @Override
    public boolean zoom(float x, float y) {
        return false;
    }

    @Override
    public boolean isUnitReady(final Recipe recipe) {
        if (palmLevel && recipe.id == 9) {
            for (final PalmMonster sprite : palmMonsters)
                if (sprite.isReady())
                    return true;

            return false;
        }

        return true;
    }

    @Override
    public boolean pan(float x, float y, final float deltaX, final float deltaY) {
        if (tutorial != null)
            return false;

        dragging = true;

        // Both ends of the drag are unprojected and the camera moves by their world distance the
        // other way, so the ground follows the finger.
        camera.unproject(touchPoint.set(deltaX + x, deltaY + y, 0.0F));
        final float offsetX = touchPoint.x;

        camera.unproject(touchPoint.set(x, y, 0.0F));
        scrollBy(touchPoint.x - offsetX);
        return true;
    }

    @Override
    public boolean panStop(final float screenX, final float screenY, final int pointer,
                     final int button) {
        dragging = false;
        return true;
    }

    @Override
    public float clampWidth(float screenX, float screenY) {
        return 0.0F;
    }

    @Override
    public void applyEffects(final ItemCost[] config) {
        for (final ItemCost aConfig : config) {
            final int[] a = this.resources;
            final int index = aConfig.index;
            final int value2 = a[index];

            a[index] = value2 - aConfig.amount;

            if (index == 2 && this.useCrystals) {
                GamePrefs.removeDropById("crystal", aConfig.amount);
            }
        }
    }

    @Override
    protected boolean canGoBack() {
        gameMenuButton.toggle();

        uiGroup.setExpanded(!uiGroup.isExpanded());
        return true;
    }

    // *************************RENDER***********************************
    /**
     * Renders the parallax background, the scenery, all level objects and the
     * interface for the current camera position.
     */
    @Override
    public void render(final float deltaTime) {
        // Each frame updates the world first, then draws in layers from far to near, then the
        // stage.
        final SpriteBatch canvas = this.canvas;

        camera.update();
        updateWorld(deltaTime);

        final float viewW = camera.viewportWidth;
        final float viewH = camera.viewportHeight;
        final float left = camera.position.x - viewW / 2.0F;

        Fonts.setupCamera(camera);

        canvas.setProjectionMatrix(camera.combined);
        canvas.begin();

        // The offset from computeOffset is added to everything drawn in world space.
        final Vector2 rct = computeOffset(deltaTime);

        final float v2 = rct.x;
        final float v3 = rct.y;

        final float startX = left + v2;
        final float dy = world.getBaseY() + v3;
        final float endX = left + viewW;

        if (backLayer != null) {
            final float backWidth = backLayer.getWidth();
            final float backHeight = backLayer.getHeight();
            // The backdrop is scaled to cover both the view width and the height above the track
            // base: view 800 by 480, base 80 and a 400 by 200 texture give a scale of 2.
            final float aspect = Math.max(viewW / backWidth, (viewH - world.getBaseY()) / backHeight);
            final float sw = aspect * backWidth;

            canvas.draw(backLayer, left, world.getBaseY(), sw, aspect * backHeight);
            // Far layer moves at half the camera speed and wraps every scaled width; two copies
            // cover the seam.
            final float x0 = startX + (startX / 2.0F - startX) % sw;

            if (midBack != null) {
                final float midWidth = aspect * midBack.getWidth();
                canvas.draw(midBack, x0, dy, midWidth, aspect * midBack.getHeight());
                canvas.draw(midBack, x0 + midWidth, dy, midWidth, aspect * midBack.getHeight());

                // Near layer moves at three quarters of the camera speed; it is drawn whenever
                // midBack is, as every biome sets both.
                final float frontX = startX + (startX / 4.0F - startX) % sw;
                final float frontWidth = aspect * midFront.getWidth();
                canvas.draw(midFront, frontX, dy, frontWidth, aspect * midFront.getHeight());
                canvas.draw(midFront, frontX + frontWidth, dy, frontWidth, aspect * midFront.getHeight());
            } else {
                // non-parallax rock strip
                int index = 0;
                Texture texture;
                // Rock strip tiles alternate the rock sprites from the track start, drawing only
                // tiles that reach past the left edge.
                for (float dx = v2; dx < endX; dx += texture.getWidth()) {
                    texture = rockSprites.get(index % rockSprites.size);
                    index++;
                    if (dx > left - texture.getWidth())
                        canvas.draw(texture, dx, dy);
                }
            }
        } else {
            // cave: two parallax layers with glowworms between them
            final float sx = midBack.getWidth();
            final float sy = midBack.getHeight();
            // Cave layers are scaled to the height above the track base and tiled across the view
            // plus one tile.
            final float aspect = (viewH - world.getBaseY()) / sy;
            final float width = aspect * sx;
            final float height = aspect * sy;
            float startDst = (startX / 2.0F - startX) % width + startX;
            final float endDst = startDst + viewW + width;

            for (; startDst < endDst; startDst += width) {
                canvas.draw(midBack, startDst, dy, width, height);
            }

            // Back glowworms move within the band from a quarter to three quarters of the view
            // height.
            final float upperY = viewH / 4.0F;
            final float lowerY = 3.0F * viewH / 4.0F;

            for (final Glowworm shooter : this.glowwormsBack) {
                shooter.moveAndDraw(canvas, deltaTime, left, upperY, endX, lowerY);
            }

            final float frontWidth = aspect * midFront.getWidth();
            final float frontHeight = aspect * midFront.getHeight();
            float startDstDetail = startX + (startX / 4.0F - startX) % frontWidth;
            final float endDstDetail = viewW + startDstDetail + frontWidth;

            for (; startDstDetail < endDstDetail; startDstDetail += frontWidth) {
                canvas.draw(midFront, startDstDetail, dy, frontWidth, frontHeight);
            }

            for (final Glowworm shooter : this.glowwormsMid) {
                shooter.moveAndDraw(canvas, deltaTime, left, dy, endX, viewH);
            }
        }

        // ****Special Objects*****//
        if (bushesOnTop) {
            // Bushes drawn before the trees for biomes that set bushesOnTop.
            for (final Entity background : bushes) {
                background.draw(canvas, left, endX, v2, v3);
            }
        }

        for (final Entity t : trees)
            t.draw(canvas, left, endX, v2, v3);

        for (final GameObject o : gameObjects)
            o.drawBase(canvas, v2, v3);

        // **Surface**//
        if (!bushesOnTop) {
            // Otherwise bushes are drawn after the block bases and before the fruit plants.
            for (final Entity t : bushes)
                t.draw(canvas, left, endX, v2, v3);
        }

        for (final FruitPlant t : fruitPlants)
            t.draw(canvas, left, endX, v2, v3);

        // The ground is drawn after the plants, and block middles, flyers, bases, actors and
        // fronts follow.
        world.render(canvas, left, endX, v2, v3);

        for (final GameObject e : gameObjects)
            e.drawMiddle(canvas, v2, v3);

        for (final Flyer flyer : flyers)
            flyer.draw(canvas, v2, v3);

        // **Game Entities and Scene***//
        if (enemyBase != null)
            enemyBase.drawBase(canvas, v2, v3);

        if (playerBase != null)
            playerBase.drawBase(canvas, v2, v3);

        for (final Actor a : actors) {
            a.draw(canvas, v2, v3);
        }

        if (enemyBuilding != null)
            enemyBuilding.drawFront(canvas, v2, v3);

        if (playerBase != null)
            playerBase.drawFront(canvas, v2, v3);

        for (final GameObject b : gameObjects) {
            b.drawFront(canvas, v2, v3);
        }

        if (crystalSprite != null)
            crystalSprite.draw(canvas, left, endX, v2, v3);

        // stalactites on the cave ceiling
        if (stalactite != null) {
            // Stalactites tile the whole track plus two: the upper row hangs from the view top,
            // the lower row is flipped vertically at the track base and shifted by
            // stalactiteOffset. Tiles outside the view are skipped.
            final int gw = stalactite.getWidth();
            final int gh = stalactite.getHeight();
            final int count = screenWidth / gw + 2;
            final float height = gh;
            final float offsetWidth2 = viewH - height;

            for (final Glowworm shooter : this.glowwormsFront) {
                shooter.moveAndDraw(canvas, deltaTime, left, dy, endX, viewH);
            }

            for (int i = 0; i < count; i++) {
                final int offsetX = i * gw;
                final float sx = offsetX;
                final float dsx = offsetX + stalactiteOffset;
                final float cellWidth = gw;

                if (left < sx + cellWidth && endX > sx)
                    canvas.draw(stalactite, sx + v2, offsetWidth2);

                if (left < dsx + cellWidth && endX > dsx)
                    canvas.draw(stalactite, dsx + v2, world.getBaseY(), cellWidth, height, 0, 0, gw,
                            gh, false, true);
            }

            for (final Entity e : crystals)
                e.draw(canvas, left, endX, v2, v3);
        }

        // The unit panel, the result panel (hidden while the shop shows) and the tutorial are
        // drawn last, above the battle.
        catapultController.render(canvas, left);

        if (resultPanel != null && storeMenu == null)
            resultPanel.draw(camera, canvas);

        if (tutorial != null)
            tutorial.draw(canvas, camera, 1.0F);

        canvas.end();

        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void handleInput(final Stone s) {
        // Stones join actors for drawing and stones for flight; updateWorld removes them from both
        // when finished.
        actors.add(s);
        stones.add(s);
    }

    @Override
    public Array<GameObject> getParticleQueue() {
        // The blocks list, which this screen shares with the base class.
        return blocks;
    }

    @Override
    public void handleCommand(final Base block) {
        // Removes only from blocks; the object stays in gameObjects and keeps updating and
        // drawing.
        blocks.removeValue(block, true);
    }

    @Override
    public boolean tap(float screenX, float screenY, int pointer, int button) {
        camera.unproject(touchPoint.set(screenX, screenY, 0.0F));
        final float left = camera.position.x - camera.viewportWidth / 2.0F;

        if (tutorial != null) {
            // With a tutorial open, taps outside its hint are swallowed. The first catapult hint
            // moves on to the second; any other hint closes, and the tap then goes on to the
            // controls.
            if (!tutorial.hitTest(touchPoint.x - left, touchPoint.y, pointer, button))
                return true;

            if (tutorial.getText().compareTo("tutorial_catapult1") == 0) {
                final UnitPanel.UnitCard card = catapultController.findCard(PavianStone.SETTINGS);

                if (card != null)
                    tutorial = new HintPanel(card, "tutorial_catapult2", false);
            } else {
                tutorial = null;
            }
        }

        // A tap that ends a drag is not a tap.
        if (dragging)
            return false;

        if (resultFlags == 0) {
            // During the fight the unit panel gets the tap first; a tap on a fruit plant gives 100
            // of slot 1 plus the income bonus.
            if (!catapultController.onTouch(touchPoint.x - left, touchPoint.y, pointer, button)) {
                for (final FruitPlant entity : fruitPlants)
                    if (entity.contains(touchPoint.x, touchPoint.y)) {
                        addResources(1, 100);
                        return true;
                    }
            }
        } else {
            // After the fight every tap goes to the result flow.
            handleResultTap();
        }
        return true;
    }

    @Override
    public void resize(final int width, final int height) {
        // Keeps the menu in the top right corner and the shop centred, then clamps the camera like
        // scrollBy and centres it vertically.
        super.resize(width, height);

        uiGroup.Q0();
        uiGroup.g0(scaledWidth - 10.0F, scaledHeight - 10.0F, 18);

        // re-center the shop panel
        if (storeMenu != null) {
            storeMenu.f0((scaledWidth - storeMenu.H()) / 2.0F,
                    (scaledHeight - storeMenu.x()) / 2.0F);
        }

        final Vector3 pos = camera.position;

        float x = pos.x;
        final float z = pos.z;

        final float right = camera.viewportWidth / 2.0F;
        final float top = camera.viewportHeight / 2.0F;

        if (x - right < 0.0F)
            x = right;

        pos.set(x + right > this.screenWidth ? this.screenWidth - right : x, top, z);
        camera.update();
        catapultController.setWidth((int) camera.viewportWidth);
    }

    @Override
    public void clearStage() {
        super.clearStage();
        // The sprite batch belongs to this screen and is disposed of with the stage.
        canvas.dispose();
    }

    @Override
    public boolean fling(final float velocityX, final float velocityY,
                     final int button) {
        return false;
    }

    public void sendToEnemyBase(final String s) {
        // Only valid once setupBossBuilding has assigned enemyBase.
        enemyBase.onMessage(s);
    }

    /** This screen keeps its enemy base in enemyBase rather than particleColor. */
    @Override
    public void playSound(final String s) {
        sendToEnemyBase(s);
    }

    /**
     * Adds an amount of one resource, raised by the income bonus percentage.
     */
    public void addResources(final int category, final int value) {
        // Bonus percentage is GameProgress.getTotalMeat, rounded down after multiplying: value 5
        // with 20 gives 6, with 10 gives 5.
        this.resources[category] += value + GameProgress.getTotalMeat() * value / 100;
    }

    @Override
    public void setGrid(final int[] amount) {
        // Same bonus rule per slot; amount must have at least three entries.
        for (int i = 0; i < 3; i++)
            resources[i] += amount[i] + amount[i] * GameProgress.getTotalMeat() / 100;
    }

    /**
     * Adds the listed amounts without any bonus.
     */
    public void addRewards(final ItemCost[] rewards) {
        for (final ItemCost reward : rewards) {
            // Rewards go straight into their slots, so a tutorial grant exactly matches a recipe's
            // cost.
            this.resources[reward.index] += reward.amount;
        }
    }

    @Override
    public boolean handle(final Event event) {
        if (event instanceof ChangeListener.ChangeEvent) {
            final Object button = event.getTarget();

            if (button == soundButton) {
                // The new sound setting is the opposite of soundButton.s1(); when setSoundEnabled
                // returns true a test sound plays.
                if (GamePrefs.setSoundEnabled(!soundButton.s1())) {
                    BaseGameScreen.playSound2("ape1.wav");
                }
                return true;
            }

            if (button == musicButton) {
                // Music restarts with the battle or cave track when enabled, otherwise it pauses.
                if (GamePrefs.setMusicEnabled(!musicButton.s1())) {
                    playMusic(isCaveFlag ? "cave.mp3" : "battle1.mp3", true, true);
                } else
                    pauseMusic();
                return true;
            }

            if (button == gameMenuButton) {
                uiGroup.setExpanded(!uiGroup.isExpanded());
                return true;
            }

            if (button == exitButton) {
                // The exit button uses the result flow, so mid-fight it leaves at once and after
                // the fight it waits out resultTimer.
                handleResultTap();
                return true;
            }
        }

        return false;
    }

    public void activateCrystal() {
        // crystalSprite exists only on type 2 and type 15 levels.
        crystalSprite.activate();
    }

    @Override
    public boolean pinch(Vector2 box1, Vector2 box2, Vector2 bounds1, Vector2 bounds2) {
        return false;
    }

    // **Units***//
    @Override
    public void onUnitDeselected(final Recipe recipe) {
        // Builds the unit for a chosen recipe id: 9 pavian, 10 turtle, 12 gorilla, 13 big gorilla,
        // others orangutang. Id 11 launches a pterodactyl line and 14 does nothing. The unit
        // starts at a third of the house width on a random row. With an enemy building its limits
        // are homeY and screenWidth - homeY, otherwise the whole track.
        final BaseUnit unit;
        switch (recipe.id) {
            case 9: {
                final Object smodel = PavianStone.MODEL;
                unit = new PavianStone(this, flyers, playerUnitType.compareTo("mypavian") == 0);
                break;
            }
            case 10:
                unit = new TurtleStone(this);
                break;

            case 11:
                spawnFlyerLine();
                return;

            case 12: {
                final Object smodelx = GorillaStone.MODEL;
                unit = new GorillaStone(playerUnitType.compareTo("mygorilla") == 0);
                break;
            }

            case 13: {
                final Object b2 = BigGorillaStone.MODEL;
                unit = new BigGorillaStone(playerUnitType.compareTo("mygorilla") == 0);
                break;
            }

            case 14:
                return;

            default: {
                final Object smodely = OrangutangStone.MODEL;
                unit = new OrangutangStone(playerUnitType.compareTo("myorangutang") == 0);
            }
            break;
        }

        final int offsetX = playerBaseWidth;
        final float offsetY = random.nextInt(trackHeight);

        if (enemyBuilding != null) {
            unit.spawn(offsetX / 3, offsetX, 0.0F, offsetY, world, homeY, screenWidth - homeY,
                    enemyBuilding.getFrontX(), blocks);
        } else {
            unit.spawn(offsetX / 3, offsetX, 0.0F, offsetY, world, screenWidth, 0.0F,
                    0.0F, blocks);
        }

        // A pavian is handed to the first palm monster that takes it; an open tutorial then also
        // points at both.
        if (palmMonsters.size > 0 && recipe.id == 9) {
            for (final PalmMonster sprite : palmMonsters) {
                if (sprite.load((PavianStone) unit)) {
                    if (tutorial != null) {
                        tutorial.addTarget(sprite);
                        tutorial.addTarget(unit);
                    }
                    break;
                }
            }
        }

        actors.add(unit);
        units.add(unit);
    }

    @Override
    public void setTarget(final Obstacle obstacle) {
        // Obstacles join actors for drawing and obstacles for collisions until finished.
        actors.add(obstacle);
        obstacles.add(obstacle);
    }

    @Override
    public boolean touchDown(final float screenX, final float screenY, final int pointer,
                     final int button) {
        // Any touch closes an open game menu; returning false lets the gesture continue.
        if (uiGroup.isExpanded()) {
            gameMenuButton.toggle();
            uiGroup.setExpanded(false);
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

}
