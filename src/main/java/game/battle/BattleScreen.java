/*
 * Runs one side-scrolling battle between a human base at x 0 and the apes' base at the far end of
 * a generated ground track. The constructor builds the menu and the card panel, then initBattle
 * lays out the scenery, both bases, the stock, the card types and the ape list from the current
 * level tile. Each render calls updateBattle, which runs the spawn and income timers and updates
 * every entity. In the same call, stones, eggs, flyers, apes, the apes' house and units fill
 * per-frame ShotInfo slots, which resolveShots then applies; render afterwards draws the parallax
 * layers, the entities and the panels. The lists effectQueue (update and draw), particleEffects
 * (apes), actionQueue (units), particleQueue (flyers) and messages (obstacles) are shared by all
 * of these steps, and when particleColor or particleTexture is destroyed, finishBattle freezes the
 * fight and tryEndBattle later sets state to 5.
 */
package game.battle;

import app.enemies.BigGorilla;
import app.enemies.BossEnemy;
import app.enemies.Creature;
import app.enemies.EliteGorilla;
import app.enemies.Gorilla;
import app.enemies.Banderlog;
import app.enemies.OrangutanEnemy;
import app.enemies.PavianStoneEnemy;
import app.enemies.ShimpEnemy;
import app.enemies.Turtle;
import app.ui.ExpandableGroup;
import app.ui.StateImageButton;
import app.ui.ToggleButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;
import game.Actor;
import game.Base;
import game.Bird;
import game.Combatant;
import game.Enemy;
import game.Entity;
import game.Flyer;
import game.GameObject;
import game.ImageEntity;
import game.ItemCost;
import game.Obstacle;
import game.Recipe;
import game.ShotInfo;
import game.Stone;
import game2.DruidFireball;
import stage.ArcherUnit;
import stage.BaseUnit;
import stage.ClubUnit;
import stage.Hunter;
import stage.InfantryUnit;
import ui.BaseGameScreen;
import ui.BattleResultPanel;
import ui.DropsPanel;
import ui.SacredClearingScreen;
import ui.TrackLayout;
import ui.UnitPanel;

import java.util.Vector;

/**
 * The map01 battle: the human base at x 0 against the apes' house (or the ape boss) at the far end
 * of the track. Built as app.animation.BattleScreen is, with the jungle scenery, the human units
 * the level's units key lists, the apes its enemies key lists and, when that key names
 * PterodactylLayer.name, stone-dropping pterodactyls. The human base and the starting stock come
 * from the village (VillageScreen's big house, wall and akadem).
 */
public class BattleScreen extends BaseGameScreen implements EventListener, GestureDetector.GestureListener {
    /**
     * Meat, gems and clovers: the slots ItemCost.index names (the berserk costs gems, the druid a
     * clover).
     */
    static final String[] MONEY_ICON_PATHS = {
            "game/menu/menu_money_meat.png",
            "game/menu/menu_money_gems.png",
            "game/menu/menu_money_clover.png",
    };
    /** battleState is 0 while running; finishBattle ORs in 1 on a win and 2 on a loss. */
    private static final int STATE_RUNNING = 0;
    private static final int STATE_WON = 1;
    private static final int STATE_LOST = 2;

    /**
     * Read once when the screen is built. The numeric keys (difficulty, ground, target, exp) go
     * through Integer.parseInt, so a present but non-numeric value throws NumberFormatException,
     * while a null one counts as 0.
     */
    private final MapTile.LevelTile levelConfig = GamePrefs.currentLevel;
    /**
     * The top-right menu. finishBattle hides it, so after the end only taps reach tryEndBattle.
     */
    private final ExpandableGroup menuPanel;
    private final ToggleButton menuButton;
    private final StateImageButton exitButton;
    private final StateImageButton soundButton;
    private final StateImageButton musicButton;
    /**
     * The batch used for the whole world pass in render; clearStage disposes it.
     */
    private final SpriteBatch batch;
    /**
     * The card panel. It is updated only while the battle runs and takes taps whose x has been
     * made relative to the view.
     */
    private final UnitPanel battleController;
    /**
     * A scratch vector that tap and pan reuse for unprojection, so no vector is allocated per
     * gesture.
     */
    private final Vector3 cameraPos = new Vector3();
    /**
     * Four bush and four palm textures, loaded in loadJungle and picked at random by
     * spawnDecorations.
     */
    private final Array<Texture> bushTemplates = new Array<Texture>();
    private final Array<Texture> treeTemplates = new Array<Texture>();
    /**
     * Palms, placed once by spawnDecorations and drawn before the bushes, so the bushes appear in
     * front of them.
     */
    private final Array<Entity> decorations = new Array<Entity>();
    private final Array<Entity> groundDecor = new Array<Entity>();
    /**
     * Per-frame shot slots. slot(count) hands them out, count says how many hold shots and
     * resolveShots reads that many. The list is cleared at the end of every updateBattle, so each
     * frame starts with fresh slots.
     */
    private final Array<ShotInfo> freeSlots = new Array<ShotInfo>();
    private final Array<Stone> projectiles = new Array<Stone>();
    /**
     * Points gathered by the stones' collide calls and passed to the flyers' think in the same
     * frame; the list is cleared before each shot pass.
     */
    private final Array<Vector2> hitPoints = new Array<Vector2>();
    /**
     * Obstacles registered through setTarget. Each one stays in this list and in effectQueue until
     * isDone.
     */
    private final Array<Obstacle> eggs = new Array<Obstacle>();
    /**
     * Pterodactyls that may still drop their stone this frame. The flyer pass fills this list and
     * it is cleared after the unit pass.
     */
    private final Array<PterodactylLayer> flyingEnemies = new Array<PterodactylLayer>();
    private Texture backLayerFar;
    private Texture backLayerMid;
    private Texture backLayerNear;
    /**
     * The upper bound of the random gap between palms: the first palm's width.
     */
    private int treeSpacing;
    private String[] enemyTypes;
    private Recipe[] wantedTypes;
    private int[] resourceCounts;
    private boolean hasPterodactyls;
    /**
     * The level difficulty. It sets both spawn intervals and the largest ape batch.
     */
    private int threatLevel;
    /**
     * Ape spawn ticks saved up but not yet released. They are all released together when a batch
     * goes out.
     */
    private int pendingSpawns;
    private float enemySpawnInterval;
    private float flyerSpawnInterval;
    private float enemyTimer;
    private float flyerTimer;
    private float birdTimer;
    private float incomeTimer;
    /**
     * Seconds since the battle ended, or since the drops panel appeared. tryEndBattle needs more
     * than one second.
     */
    private float stateTimer;
    /**
     * Set by finishBattle so that the first frame after the end does not add to stateTimer.
     */
    private boolean skipNextFrame;
    /**
     * True from a pan until its panStop; taps are ignored in between.
     */
    private boolean touchDragging;
    private int battleState;
    /**
     * The apes' house. It is null when the level uses the boss, and every use checks for that.
     */
    private Enemy baseBuilding;
    /**
     * Holds the human base's width, not its height. It gives particleLayer and the units' spawn
     * position, and is passed on to units and flyers.
     */
    private int baseHeight;
    /**
     * Where the apes' base begins: screenWidth minus the house width, or screenWidth itself with
     * the boss. It is passed to birds and pterodactyls.
     */
    private int baseMinX;
    /**
     * The limit given to new human units: 15 plus randomRange past the house front. With the boss
     * it is 0, and onUnitDeselected uses screenWidth instead.
     */
    private float baseAuxX;
    /**
     * The x at which apes appear: inside the house, or past the track end behind the boss.
     */
    private int spawnX;
    /**
     * The ground's top from world.getMaxHeight(). Birds and pterodactyls start at or above it.
     */
    private int groundTop;
    /**
     * The height of the view above groundTop, measured after resize has sized the camera.
     */
    private int skyHeight;
    /**
     * The level's drop key. When it is null, a win skips the drops panel.
     */
    private String mapName;
    private BattleResultPanel resultScreen;
    private DropsPanel summaryScreen;

    /**
     * The cast requires Gdx's input processor to be an InputMultiplexer. Adding the gesture
     * detector to it is what routes taps and pans to this screen's GestureListener methods.
     */
    public BattleScreen(GameController game) {
        super(game);
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));

        menuPanel = new ExpandableGroup();
        menuButton = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
        menuButton.addListener(this);
        exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png", "interface/controls/exit_icon_pressed.png");
        exitButton.addListener(this);
        soundButton = StateImageButton.createQuadruple("interface/controls/sound_icon.png", "interface/controls/sound_icon_pressed.png", "interface/controls/sound_off_icon.png", "interface/controls/sound_off_icon_pressed.png");
        // A checked button shows the "off" icons.
        soundButton.setChecked(!GamePrefs.isSoundEnabled());
        soundButton.addListener(this);
        musicButton = StateImageButton.createQuadruple("interface/controls/music_icon.png", "interface/controls/music_icon_pressed.png", "interface/controls/music_off_icon.png", "interface/controls/music_off_icon_pressed.png");
        musicButton.setChecked(!GamePrefs.isMusicEnabled());
        musicButton.addListener(this);
        menuPanel.addButton(musicButton);
        menuPanel.addButton(soundButton);
        menuPanel.addButton(exitButton);
        menuPanel.addButton(menuButton);
        stage.addActor(menuPanel);

        batch = new SpriteBatch();
        battleController = new UnitPanel(this, Fonts.getInstance());
        // Loaded up front because the sound toggle plays it as feedback.
        preloadSound("ape1.wav");
        // Runs last because its resize call lays out menuPanel and sizes battleController, and its
        // final steps fill the card panel; both are built above.
        initBattle();
    }

    /**
     * The order is the template's: the track gives screenWidth and the shake sizes to every later
     * step, the human base comes before the apes' base, and resize sizes the camera before the sky
     * band is measured.
     */
    private void initBattle() {
        // Emptied first so the battle starts with no actors, flyers, units or apes queued.
        effectQueue.clear();
        particleQueue.clear();
        actionQueue.clear();
        particleEffects.clear();
        battleState = STATE_RUNNING;
        loadJungle();
        String s = levelConfig.difficulty;
        // With difficulty 4, apes come every 5 s and pterodactyls every 4 s. Apes reach the 3 s
        // floor from difficulty 6, and pterodactyls reach the 2 s floor from difficulty 5.
        threatLevel = s != null ? Integer.parseInt(s) : 0;
        // The same floors as the map02 battle: 3 s between ape batches, 2 s between pterodactyls.
        enemySpawnInterval = Math.max(3.0f, 9 - threatLevel);
        flyerSpawnInterval = Math.max(2.0f, 12 - threatLevel * 2);
        mapName = levelConfig.drop;
        String variantText = levelConfig.ground;
        // The ground key picks the track variant (0 when absent), and the card panel's height is
        // passed to the track as well.
        world = new TrackLayout.GroundTrack(tag, battleController.getPanelHeight(), variantText != null ? Integer.parseInt(variantText) : 0, 0);
        shakeFactor = world.getHalfWidth();
        randomRange = world.getCenterOffset();
        screenWidth = world.getLength();
        spawnDecorations();
        createHumanBase();
        // The village gives the starting stock: meat from the big house, gems from the wall,
        // clovers from the akadem.
        resourceCounts = new int[]{VillageScreen.bigHouseStatC(), VillageScreen.wallStat(), VillageScreen.akademStat()};
        buildBase();
        // Must follow the track's creation, because resize clamps the camera to screenWidth and
        // lays out the menu.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        groundTop = world.getMaxHeight();
        // For example, a view 480 high with the ground top at 200 leaves a 280 band for birds and
        // pterodactyls.
        skyHeight = (int) (camera.viewportHeight - groundTop);
        createUnits();
        parseEnemies();
        // The card panel receives the human base, the win target (house or boss), the view width,
        // the card types and the stock. This is why the bases, stock and units are all built
        // before this call.
        battleController.setUnits(particleTexture, particleColor, (int) camera.viewportWidth, wantedTypes, resourceCounts);
        // Cleared here; tryEndBattle later sets it to whether the battle was won.
        GamePrefs.ready = false;
        playMusic("battle1.mp3", true, false);
    }

    /**
     * Every texture comes from GameAssets' shared loader. Only the first palm's width is kept, as
     * the spacing bound.
     */
    private void loadJungle() {
        tag = "game/ground01.png";
        backLayerFar = GameAssets.loadSharedTexture("game/back01a01.png");
        backLayerMid = GameAssets.loadSharedTexture("game/back01a02.png");
        backLayerNear = GameAssets.loadSharedTexture("game/back01a03.png");
        for (int i = 1; i <= 4; i++) {
            bushTemplates.add(GameAssets.loadSharedTexture("game/bush0" + i + ".png"));
            treeTemplates.add(GameAssets.loadSharedTexture("game/palm0" + i + ".png"));
        }
        treeSpacing = treeTemplates.get(0).getWidth();
    }

    /**
     * Trees and bushes are laid left to right without overlap. Each one starts a random gap after
     * the previous one's right edge and sits at the ground height of its x. The loop stops once x
     * passes screenWidth, so the last one may reach past the track end. Example: with 120-wide
     * palms, a palm at 0 followed by a gap of 37 puts the next palm at 157.
     */
    private void spawnDecorations() {
        for (int x = 0; x < screenWidth; ) {
            Entity tree = new ImageEntity(treeTemplates.get(nextRandomIndex(treeTemplates.size)));
            int at = x + random.nextInt(treeSpacing);
            tree.setPosition(at, world.getHeightAt(at));
            x = at + tree.getWidth();
            decorations.add(tree);
        }
        for (int x = 0; x < screenWidth; ) {
            Entity bush = new ImageEntity(bushTemplates.get(nextRandomIndex(bushTemplates.size)));
            // Bush gaps stay under two thirds of the bush's own width: a 90-wide bush lands 0 to
            // 59 after the previous edge.
            int at = x + random.nextInt(bush.getWidth() * 2 / 3);
            bush.setPosition(at, world.getHeightAt(at));
            x = at + bush.getWidth();
            groundDecor.add(bush);
        }
    }

    /** Health and level come from the village's big house. */
    private void createHumanBase() {
        // particleTexture holds the human base, placed at x 0 on the ground height there.
        particleTexture = new Enemy(random);
        particleTexture.initWithSprites("game/humhouse02.png", "game/humhouse03.png", "game/menu/menu_baza_hum_icon.png", 0.0f, 8, world.getHeightAt(0.0f), VillageScreen.bigHouseStatA(), VillageScreen.bigHouseStatB(), "base_destroy.wav");
        baseHeight = particleTexture.width;
        // For example, a 200-wide base with randomRange 40 gives 160; this value is passed to
        // every ape spawned.
        particleLayer = baseHeight - randomRange;
    }

    /**
     * enemyBase "mboss" puts the ape boss at the track end; anything else builds the apes' house
     * with the level's target as its health.
     */
    private void buildBase() {
        if ("mboss".equalsIgnoreCase(levelConfig.enemyBase)) {
            BossEnemy boss = new BossEnemy(this, GameAssets.loadSharedTexture("game/menu/menu_baza_ape_icon.png"));
            // The boss gets a third of shakeFactor for both of its offsets.
            int ox = shakeFactor / 3;
            boss.spawn(screenWidth, screenWidth, ox, ox, world, baseHeight, screenWidth, particleTexture.getTop(), messages);
            // The boss is queued like an ape, so it is updated, drawn, attacking and hit like one.
            // particleColor then makes its destruction the win condition.
            effectQueue.add(boss);
            particleEffects.add(boss);
            particleColor = boss;
            // Apes appear behind the boss: with screenWidth 3000 and a 150-wide boss, they appear
            // at 3150.
            spawnX = screenWidth + (int) boss.getWidth();
            baseMinX = screenWidth;
            baseAuxX = 0.0f;
            baseBuilding = null;
            return;
        }
        String hpText = levelConfig.target;
        baseBuilding = new Enemy(random);
        baseBuilding.initWithSprites("game/apehouse02.png", "game/apehouse03.png", "game/menu/menu_baza_ape_icon.png", screenWidth, 16, world.getHeightAt(screenWidth), hpText != null ? Integer.parseInt(hpText) : 0, 50, "base_destroy.wav");
        // Apes appear inside the house. With a 160-wide house, spawnX is 100 before screenWidth
        // and baseMinX is 160 before it.
        spawnX = screenWidth - baseBuilding.width * 5 / 8;
        baseMinX = screenWidth - baseBuilding.width;
        // onUnitDeselected hands this x to every new human unit while the house stands in the
        // level.
        baseAuxX = baseBuilding.getFrontX() + 15.0f + randomRange;
        particleColor = baseBuilding;
    }

    /** The level's units key: the human units offered on the cards. */
    private void createUnits() {
        String joined = levelConfig.units;
        Vector<Recipe> types = new Vector<Recipe>();
        // Names are trimmed and lowercased. Unknown names are skipped, and a repeated name adds
        // its type again.
        for (String raw : joined != null ? joined.split(",") : new String[0]) {
            String name = raw.trim().toLowerCase();
            if (name.equals("runner")) {
                types.add(Hunter.DEFAULT_CONFIG);
            } else if (name.equals("dubina")) {
                types.add(ClubUnit.type);
            } else if (name.equals("archer")) {
                types.add(ArcherUnit.archerType);
            } else if (name.equals("berserk")) {
                types.add(InfantryUnit.infantryType);
            } else if (name.equals("druid")) {
                types.add(DruidFireball.defaultSpec);
            }
        }
        // The card panel always has at least the club unit.
        if (types.size() == 0) {
            types.add(ClubUnit.type);
        }
        wantedTypes = types.toArray(new Recipe[0]);
    }

    /** The level's enemies key: the apes, plus the pterodactyl flag. */
    private void parseEnemies() {
        String joined = levelConfig.enemies;
        Vector<String> names = new Vector<String>();
        // The pterodactyl name must match exactly after trimming, so case matters. Ape names are
        // kept as written and lowercased only in spawnEnemy; blank entries are dropped.
        for (String raw : joined != null ? joined.split(",") : new String[0]) {
            String name = raw.trim();
            if (name.compareTo(PterodactylLayer.name) == 0) {
                hasPterodactyls = true;
            } else if (!name.isEmpty()) {
                names.add(name);
            }
        }
        // With no ape listed, even when pterodactyls are, banderlogs are sent.
        if (names.size() == 0) {
            names.add("banderlog");
        }
        enemyTypes = names.toArray(new String[0]);
    }

    /**
     * An unknown name returns without spawning, so a mistyped enemies entry only wastes that one
     * spawn.
     */
    private void spawnEnemy(String typeName) {
        Creature enemy;
        switch (typeName.toLowerCase()) {
            case "banderlog":
                enemy = new Banderlog(this);
                break;
            case "gorilla":
                enemy = new Gorilla(this);
                break;
            case "e_gorilla":
                enemy = new EliteGorilla(this);
                break;
            case "b_gorilla":
                enemy = new BigGorilla(this);
                break;
            case "orangutang":
                enemy = new OrangutanEnemy(this);
                break;
            case "shimp":
                enemy = new ShimpEnemy(this);
                break;
            case "turtle":
                enemy = new Turtle(this);
                break;
            case "pavian":
                enemy = new PavianStoneEnemy(this);
                break;
            default:
                return;
        }
        // A random offset below randomRange; randomRange must be positive for nextInt.
        float offset = random.nextInt(randomRange);
        Combatant target = particleColor;
        // When the win target is not visible, the ape heads for its front x with no start offset;
        // otherwise it heads for screenWidth.
        if (target != null && !target.isVisible()) {
            enemy.spawn(spawnX, target.getFrontX(), 0.0f, offset, world, particleLayer, target.getFrontX(), particleTexture.getTop(), messages);
        } else {
            enemy.spawn(spawnX, screenWidth, offset, offset, world, particleLayer, screenWidth, particleTexture.getTop(), messages);
        }
        // effectQueue updates and draws the ape; particleEffects makes it attack and take shots.
        effectQueue.add(enemy);
        particleEffects.add(enemy);
    }

    /** A pterodactyl carrying a stone enters from either side, in the lowest or highest quarter of the sky. */
    private void spawnPterodactyl() {
        PterodactylLayer layer = new PterodactylLayer(this);
        boolean fromLeft = random.nextBoolean();
        // With an 800-wide view, intensity is 32, so the speed ranges from 32 to 64. It is
        // negative when starting from the right.
        float intensity = camera.viewportWidth / 25.0f;
        // Example: sky 400, full width 80 and shakeFactor 40 give a quarter of 80, so start y is
        // groundTop plus 0–80 or plus 240–320.
        float quarter = (skyHeight - layer.getFullWidth() / 2.0f - shakeFactor) / 4.0f;
        float startY = groundTop + random.nextFloat() * quarter + random.nextInt(2) * 3 * quarter;
        // Starts one width outside either end of the track, so it flies in.
        float startX = fromLeft ? -layer.getWidth() : screenWidth + layer.getWidth();
        float speed = (intensity + random.nextFloat() * intensity) * (fromLeft ? 1.0f : -1.0f);
        layer.setup(startX, startY, random.nextInt(shakeFactor), speed, world, baseHeight, baseMinX, false, messages);
        // It stays in particleQueue until think or its state removes it.
        particleQueue.add(layer);
    }

    /**
     * Works like spawnPterodactyl, but a bird is faster (view width / 20). updateBattle sends one
     * every 20 s whatever the enemies key says.
     */
    private void spawnBird() {
        Bird bird = new Bird(this);
        boolean fromLeft = random.nextBoolean();
        float intensity = camera.viewportWidth / 20.0f;
        float quarter = (skyHeight - bird.getFullWidth() / 2.0f - shakeFactor) / 4.0f;
        float startY = groundTop + random.nextFloat() * quarter + random.nextInt(2) * 3 * quarter;
        float startX = fromLeft ? -bird.getWidth() : screenWidth + bird.getWidth();
        float speed = (intensity + random.nextFloat() * intensity) * (fromLeft ? 1 : -1);
        bird.init(startX, startY, random.nextInt(shakeFactor), speed, world, baseHeight, baseMinX, messages);
        particleQueue.add(bird);
    }

    /** The bonus percent is GameProgress.getTotalMeat(), as in the other battles. */
    public void addResource(int index, int amount) {
        // Integer maths: adding 5 with a total of 30 gives 5 + 150 / 100 = 6. A bonus under one
        // whole unit is dropped.
        resourceCounts[index] += amount + GameProgress.getTotalMeat() * amount / 100;
    }

    /** A loss keeps a third of the level's experience. */
    private void finishBattle(boolean win) {
        // Hidden so the menu buttons cannot be used after the end; taps go to tryEndBattle
        // instead.
        menuPanel.setVisible(false);
        skipNextFrame = true;
        stateTimer = 0.0f;
        // Disabled so no further cards can be played.
        battleController.disableCards();
        String expText = levelConfig.exp;
        int exp = expText != null ? Integer.parseInt(expText) : 0;
        if (win) {
            // Called only from the running branch of updateBattle, so battleState changes from 0
            // to exactly one of the two flags.
            battleState |= STATE_WON;
            if (baseBuilding != null) {
                baseBuilding.kill();
            }
            levelConfig.setMapState(0);
        } else {
            battleState |= STATE_LOST;
            particleTexture.kill();
            // For example, 100 experience becomes 33.
            exp /= 3;
        }
        GameProgress.addExp(exp);
        resultScreen = new BattleResultPanel(world, win, exp, levelConfig.getMapName());
        playMusic(win ? "victory.mp3" : "defeat.mp3", false, false);
        // Every ape and unit still listed is set to state 6.
        for (Creature creature : particleEffects) {
            creature.setState(6);
        }
        for (BaseUnit unit : actionQueue) {
            unit.setState(6);
        }
        SacredClearingScreen.applyPillarBonuses();
    }

    /**
     * Leaves at once while running. After the battle it waits for more than a second; a win on a
     * level with a drop table first shows the drops.
     */
    private void tryEndBattle() {
        // GamePrefs.ready is set on every call, including while the battle runs, when it is false.
        boolean win = (battleState & STATE_WON) != 0;
        GamePrefs.ready = win;
        if (battleState != STATE_RUNNING) {
            // While the timer is at most one second nothing happens, so taps right after the end
            // are absorbed.
            if (!(stateTimer > 1.0f)) {
                return;
            }
            // summaryScreen guards this branch, so the drops are made and saved once. The next
            // call after another second goes on to the ad and to leaving.
            if (win && mapName != null && summaryScreen == null) {
                stateTimer = 0.0f;
                // Every win builds the same five-entry table and hands it, with the drop key, to
                // createDrops. The result is saved before it is shown.
                Array<ResourceDrop> table = new Array<ResourceDrop>();
                ResourceDrop.addDropIfExists("wood", 4, table);
                ResourceDrop.addDropIfExists("crystal", 1, table);
                ResourceDrop.addDropIfExists("stone", 4, table);
                ResourceDrop.addDropIfExists("feather", 16, table);
                ResourceDrop.addDropIfExists("amber", 2, table);
                Array<StackableHandle> display = StackableHandle.createDrops(mapName, table);
                GamePrefs.saveDrops(display, GameProgress.getMapName());
                summaryScreen = new DropsPanel(display);
                stage.addActor(summaryScreen);
                summaryScreen.updateSize();
                summaryScreen.layout();
                // Centred in the view and raised by half the card panel's height.
                summaryScreen.setPosition((scaledWidth - summaryScreen.getWidth()) / 2.0f,
                        (scaledHeight - summaryScreen.getHeight() + battleController.getPanelHeight()) / 2.0f);
                return;
            }
            // After a loss, or after a win once the drops were shown, an interstitial is requested
            // before leaving.
            game.showInterstitialAd2();
        }
        // Reached both when leaving mid-battle and after the end.
        state = 5;
    }

    /**
     * count grows by at most one between calls, so adding a single slot when count reaches the
     * size always makes index count valid. A slot handed out but not filled, with count unchanged,
     * goes to the next caller.
     */
    private ShotInfo slot(int count) {
        if (count >= freeSlots.size) {
            freeSlots.add(new ShotInfo());
        }
        return freeSlots.get(count);
    }

    private void updateBattle(float delta) {
        if (battleState == STATE_RUNNING) {
            battleController.update(delta);
            birdTimer += delta;
            if (birdTimer > 20.0f) {
                birdTimer = 0.0f;
                spawnBird();
            }
            flyerTimer += delta;
            if (hasPterodactyls && flyerTimer > flyerSpawnInterval) {
                flyerTimer = 0.0f;
                spawnPterodactyl();
            }
            enemyTimer += delta;
            if (enemyTimer > enemySpawnInterval) {
                enemyTimer = 0.0f;
                // Example at difficulty 3: each tick adds one pending ape and releases all of them
                // half the time, and the third tick always releases them, so batches hold 1 to 3
                // apes. At difficulty 0 or 1, every tick sends one ape.
                if (++pendingSpawns >= threatLevel || random.nextLong(2L) == 0L) {
                    // Set from the batch size before the apes are made: a batch of 3 gives 2.5.
                    Creature.speedVariance = pendingSpawns - 0.5f;
                    for (; pendingSpawns > 0; pendingSpawns--) {
                        spawnEnemy(enemyTypes[random.nextInt(enemyTypes.length)]);
                    }
                }
            }
            incomeTimer += delta;
            if (incomeTimer > 5.0f) {
                incomeTimer = 0.0f;
                // Passive income of 5 meat every 5 s.
                addResource(0, 5);
            }
        }

        // This loop and the ones below run backwards so that removeIndex does not skip the next
        // entry. Flyers in state 4 are removed here.
        for (int i = particleQueue.size - 1; i >= 0; i--) {
            Flyer flyer = particleQueue.get(i);
            flyer.update(delta);
            if (flyer.stateId == 4) {
                particleQueue.removeIndex(i);
            }
        }
        for (Actor actor : effectQueue) {
            actor.update(delta);
        }

        // Stones, then eggs, then (only while running) flyers, apes, the apes' house and units
        // each fill the next slot and bump count when they produce a shot.
        hitPoints.clear();
        int count = 0;
        for (int i = projectiles.size - 1; i >= 0; i--) {
            Stone stone = projectiles.get(i);
            if (stone.isFinished()) {
                projectiles.removeIndex(i);
                // A finished stone or egg also leaves effectQueue, so it is no longer updated or
                // drawn.
                effectQueue.removeValue(stone, true);
            } else if (stone.collide(slot(count), hitPoints, null)) {
                count++;
            }
        }
        for (int i = eggs.size - 1; i >= 0; i--) {
            Obstacle egg = eggs.get(i);
            if (egg.isDone()) {
                eggs.removeIndex(i);
                effectQueue.removeValue(egg, true);
            } else if (egg.checkHit(slot(count), actionQueue, particleEffects)) {
                count++;
            }
        }
        if (baseBuilding != null) {
            baseBuilding.update(delta);
        }
        // The human base. Both bases keep updating after the end as well.
        particleTexture.update(delta);

        if (battleState == STATE_RUNNING) {
            for (int i = particleQueue.size - 1; i >= 0; i--) {
                Flyer flyer = particleQueue.get(i);
                // The think result decides the flyer's fate. 1 drops it; 2 shoots and moves it
                // into effectQueue, where it is updated and depth-drawn as an actor; 3 shoots and
                // keeps it flying. Any other value leaves it flying and, if canFly, makes it a
                // stone candidate for the unit pass.
                switch (flyer.think(null, slot(count), camera, hitPoints)) {
                    case 1:
                        particleQueue.removeIndex(i);
                        break;
                    case 2:
                        count++;
                        particleQueue.removeIndex(i);
                        effectQueue.add(flyer);
                        break;
                    case 3:
                        count++;
                        break;
                    default:
                        if (flyer.canFly()) {
                            flyingEnemies.add((PterodactylLayer) flyer);
                        }
                }
            }
            for (Creature creature : particleEffects) {
                if (creature.tryAttack(actionQueue, slot(count))) {
                    count++;
                }
            }
            if (baseBuilding != null) {
                // Makes sure index count exists before filterTarget works on freeSlots directly;
                // filterTarget returns the new count.
                slot(count);
                count = baseBuilding.filterTarget(actionQueue, freeSlots, count);
            }
            for (int i = actionQueue.size - 1; i >= 0; i--) {
                BaseUnit unit = actionQueue.get(i);
                // A negative result means the unit is gone, so it leaves both lists; a positive
                // one means it filled its slot.
                int result = unit.attack(particleEffects, slot(count));
                if (result < 0) {
                    actionQueue.removeIndex(i);
                    effectQueue.removeValue(unit, true);
                    continue;
                }
                if (result > 0) {
                    count++;
                }
                // Each pterodactyl drops its stone on at most one unit a frame.
                for (int j = flyingEnemies.size - 1; j >= 0; j--) {
                    if (flyingEnemies.get(j).tryIntercept(unit)) {
                        flyingEnemies.removeIndex(j);
                    }
                }
            }
            flyingEnemies.clear();
            // Runs once per frame over the first count slots, after every attacker has had its
            // turn.
            resolveShots(count);

            // The win is checked first, so if both bases fall in the same frame the battle counts
            // as won.
            if (particleColor.isDestroyed()) {
                finishBattle(true);
            } else if (particleTexture.isDestroyed()) {
                finishBattle(false);
            }
        } else if (!skipNextFrame) {
            stateTimer += delta;
        } else {
            skipNextFrame = false;
        }
        freeSlots.clear();
        // One bubble pass a frame keeps the draw order sorted by depth.
        for (int i = 1; i < effectQueue.size; i++) {
            // Higher offsetY moves to the front and is drawn earlier; lower offsetY is drawn
            // later, on top. One pass can carry a low entry all the way to the end, but a high
            // entry moves only one place per frame.
            if (effectQueue.get(i - 1).offsetY < effectQueue.get(i).offsetY) {
                effectQueue.swap(i - 1, i);
            }
        }
    }

    /** Shot kind flags: 1 apes, 2 units, 4 obstacles and the apes' base, 8 the human base. */
    private void resolveShots(int count) {
        // Kind 4 and kind 8 exclude each other, so a shot with bit 4 never reaches the human base.
        // A shot whose hit flag is false stops at the first ape or unit that takes it; with the
        // flag set, it goes on through the list.
        for (int i = 0; i < count; i++) {
            ShotInfo shot = freeSlots.get(i);
            if ((shot.kind & 4) != 0) {
                // The first obstacle that takes the shot clears its source, so onLanded is not
                // called for that shot.
                for (GameObject msg : messages) {
                    if (msg.takeShot(shot)) {
                        shot.source = null;
                        break;
                    }
                }
                // When the apes' house takes a shot without the hit flag, the shot ends there and
                // skips apes, units and onLanded.
                if (baseBuilding != null && baseBuilding.takeShot(shot) && !shot.hit) {
                    continue;
                }
            } else if ((shot.kind & 8) != 0) {
                shot.source = null;
                particleTexture.takeShot(shot);
            }
            if ((shot.kind & 1) != 0) {
                for (int j = particleEffects.size - 1; j >= 0; j--) {
                    Creature creature = particleEffects.get(j);
                    if (creature.checkHit(shot)) {
                        // A kill removes the ape from particleEffects only; it stays in
                        // effectQueue.
                        if (creature.isDead()) {
                            particleEffects.removeIndex(j);
                            if (shot.source != null) {
                                shot.source.onLanded();
                            }
                        }
                        shot.source = null;
                        if (!shot.hit) {
                            break;
                        }
                    }
                }
            }
            if ((shot.kind & 2) != 0) {
                for (int j = actionQueue.size - 1; j >= 0; j--) {
                    BaseUnit unit = actionQueue.get(j);
                    if (unit.checkHit(shot)) {
                        if (unit.isDead()) {
                            actionQueue.removeIndex(j);
                            if (shot.source != null) {
                                shot.source.onLanded();
                            }
                        }
                        shot.source = null;
                        if (!shot.hit) {
                            break;
                        }
                    }
                }
            }
            // A source still set means nothing cleared it. Every path clears the source after
            // calling onLanded, so onLanded runs at most once per shot.
            if (shot.source != null) {
                shot.source.onLanded();
            }
        }
    }

    @Override
    public void render(float delta) {
        camera.update();
        updateBattle(delta);
        float cameraLeft = camera.position.x - camera.viewportWidth / 2.0f;
        float right = cameraLeft + camera.viewportWidth;
        Fonts.setCamera(camera);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // This offset is added to every draw below, world and entities included.
        Vector2 viewOffset = computeOffset(delta);
        float offsetX = viewOffset.x;
        float offsetY = viewOffset.y;
        float drawX = cameraLeft + offsetX;
        float drawY = world.getBaseY() + offsetY;

        // The far layer covers the sky; the mid and near layers scroll at half and a quarter of
        // the camera speed.
        float scale = Math.max(camera.viewportWidth / backLayerFar.getWidth(), (camera.viewportHeight - world.getBaseY()) / backLayerFar.getHeight());
        // The same scale applies to all three layers. Example: a 1024×512 far layer, an 800-wide
        // view and 300 of height above base Y give max(0.78, 0.59) = 0.78.
        float farW = backLayerFar.getWidth() * scale;
        batch.draw(backLayerFar, cameraLeft, world.getBaseY(), farW, backLayerFar.getHeight() * scale);
        float midW = backLayerMid.getWidth() * scale;
        // wrapX is drawX minus (drawX/2 modulo farW), because Java's % keeps the sign. Example:
        // with farW 800, drawX 1000 gives 500 and drawX 2000 gives 1800; the second copy fills the
        // rest of the view.
        float wrapX = drawX + (drawX / 2.0f - drawX) % farW;
        batch.draw(backLayerMid, wrapX, drawY, midW, backLayerMid.getHeight() * scale);
        batch.draw(backLayerMid, wrapX + midW, drawY, midW, backLayerMid.getHeight() * scale);
        float nearW = backLayerNear.getWidth() * scale;
        // Example: drawX 400 with farW 800 gives 400 + (100 − 400) % 800 = 100.
        wrapX = drawX + (drawX / 4.0f - drawX) % farW;
        batch.draw(backLayerNear, wrapX, drawY, nearW, backLayerNear.getHeight() * scale);
        batch.draw(backLayerNear, wrapX + nearW, drawY, nearW, backLayerNear.getHeight() * scale);

        // The draw order sets the layering: palms, bushes, ground, flyers, both bases,
        // depth-sorted actors, base particles, then the card panel and the result panel.
        for (Entity decor : decorations) {
            decor.draw(batch, cameraLeft, right, offsetX, offsetY);
        }
        for (Entity decor : groundDecor) {
            decor.draw(batch, cameraLeft, right, offsetX, offsetY);
        }
        world.render(batch, cameraLeft, right, offsetX, offsetY);
        for (Flyer flyer : particleQueue) {
            flyer.draw(batch, offsetX, offsetY);
        }
        if (baseBuilding != null) {
            baseBuilding.render(batch, offsetX, offsetY);
        }
        particleTexture.render(batch, offsetX, offsetY);
        for (Actor actor : effectQueue) {
            actor.draw(batch, offsetX, offsetY);
        }
        if (baseBuilding != null) {
            baseBuilding.drawParticles(batch, offsetX, offsetY);
        }
        particleTexture.drawParticles(batch, offsetX, offsetY);
        battleController.render(batch, cameraLeft);
        // The result panel is drawn only until the drops panel exists. The stage, with the menu
        // and the drops panel, is drawn last, over the batch.
        if (resultScreen != null && summaryScreen == null) {
            resultScreen.draw(camera, batch);
        }
        batch.end();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        menuPanel.layout();
        // Align 18 is top | right in libGDX, so the menu's top-right corner sits 10 units in from
        // the view's corner.
        menuPanel.setPosition(scaledWidth - 10.0f, scaledHeight - 10.0f, 18);
        if (summaryScreen != null) {
            summaryScreen.setPosition((scaledWidth - summaryScreen.getWidth()) / 2.0f, (scaledHeight - summaryScreen.getHeight()) / 2.0f);
        }
        // Clamps the camera to the track and pins the bottom of the view to y 0.
        float halfW = camera.viewportWidth / 2.0f;
        // Example: an 800-wide view on a 3000 track keeps the centre within 400..2600. On a track
        // shorter than the view, the centre stays at 400.
        float centerX = Math.max(halfW, Math.min(camera.position.x, screenWidth - halfW));
        camera.position.set(centerX, camera.viewportHeight / 2.0f, camera.position.z);
        camera.update();
        // The card panel follows the new view width.
        battleController.setWidth((int) camera.viewportWidth);
    }

    @Override
    public void clearStage() {
        super.clearStage();
        // The batch was made by this screen, so it is disposed with the stage.
        batch.dispose();
    }

    /** The back key toggles the menu; it never leaves the battle. */
    @Override
    protected boolean canGoBack() {
        // The button is toggled too, so its look matches the panel's expanded state.
        menuButton.toggle();
        menuPanel.setExpanded(!menuPanel.isExpanded());
        return true;
    }

    @Override
    public boolean handle(Event event) {
        // Only change events from the four buttons are handled; anything else returns false,
        // unhandled.
        if (!(event instanceof ChangeListener.ChangeEvent)) {
            return false;
        }
        Object source = event.getTarget();
        if (source == soundButton) {
            // A checked button means off, so the pref is set to the opposite of the checked state.
            // The ape sound plays when setSoundEnabled returns true.
            if (GamePrefs.setSoundEnabled(!soundButton.isChecked())) {
                playSound2("ape1.wav");
            }
        } else if (source == musicButton) {
            // When setMusicEnabled returns true the battle music restarts; otherwise it is paused.
            if (GamePrefs.setMusicEnabled(!musicButton.isChecked())) {
                playMusic("battle1.mp3", true, true);
            } else {
                pauseMusic();
            }
        } else if (source == menuButton) {
            menuPanel.setExpanded(!menuPanel.isExpanded());
        } else if (source == exitButton) {
            // While the battle runs this leaves at once; after the end, the one-second and drops
            // rules apply.
            tryEndBattle();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Any touch collapses an open menu.
        if (menuPanel.isExpanded()) {
            menuButton.toggle();
            menuPanel.setExpanded(false);
        }
        // Returning false leaves the touch unconsumed, so the detector still reports the tap or
        // pan.
        return false;
    }

    /** Cards take taps while running; after the battle any tap tries to leave. */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (touchDragging) {
            return false;
        }
        if (battleState == STATE_RUNNING) {
            // The tap is unprojected to world units and the camera's left edge is subtracted, so
            // the card panel gets x relative to the view.
            camera.unproject(cameraPos.set(x, y, 0.0f));
            battleController.onTouch(cameraPos.x - (camera.position.x - camera.viewportWidth / 2.0f), cameraPos.y, count, button);
        } else {
            tryEndBattle();
        }
        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /** The camera moves against the finger, kept half a view from each end of the track. */
    @Override
    public boolean pan(float x, float y, float dx, float dy) {
        touchDragging = true;
        // Example: moving the finger 30 units right makes lastX 30 more than the point at (x, y),
        // so the camera moves 30 left and the track follows the finger.
        camera.unproject(cameraPos.set(x + dx, y + dy, 0.0f));
        float lastX = cameraPos.x;
        camera.unproject(cameraPos.set(x, y, 0.0f));
        float half = camera.viewportWidth / 2.0f;
        // The same half-view clamp as resize, applied to the camera's new centre.
        float target = Math.min(screenWidth - half, Math.max(half, camera.position.x + cameraPos.x - lastX));
        camera.translate(target - camera.position.x, 0.0f);
        camera.update();
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        touchDragging = false;
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public Texture[] getMoneyIcons() {
        // Icons follow MONEY_ICON_PATHS order, so icon i matches resourceCounts[i] and
        // ItemCost.index.
        Texture[] icons = new Texture[MONEY_ICON_PATHS.length];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = GameAssets.loadSharedTexture(MONEY_ICON_PATHS[i]);
        }
        return icons;
    }

    @Override
    public boolean isUnitReady(Recipe type) {
        // Every card type is reported ready.
        return true;
    }

    @Override
    public void applyEffects(ItemCost[] costs) {
        for (ItemCost cost : costs) {
            // Each cost is subtracted from the stock slot that its index names.
            resourceCounts[cost.index] -= cost.amount;
        }
    }

    /** A card was played: the unit leaves from a third into the human base. */
    @Override
    public void onUnitDeselected(Recipe type) {
        BaseUnit unit;
        // Id 1, and any id not listed, gives a club unit created with false.
        switch (type.id) {
            case 0:
                unit = new Hunter();
                break;
            case 2:
                unit = new ArcherUnit(this);
                break;
            case 3:
                unit = new InfantryUnit();
                break;
            case 4:
                unit = new DruidFireball(this);
                break;
            default:
                unit = new ClubUnit(false);
        }
        // With the apes' house, units get baseAuxX, the distance from it to the track end and the
        // house's top. With the boss they get screenWidth and two zeros.
        float limit = baseBuilding != null ? baseAuxX : screenWidth;
        // Units start at a third of the human base's width, with a random offset below
        // randomRange.
        unit.spawn(baseHeight / 3, baseHeight, 0.0f, random.nextInt(randomRange), world, limit,
                baseBuilding != null ? screenWidth - limit : 0.0f, baseBuilding != null ? baseBuilding.getTop() : 0.0f, messages);
        // effectQueue updates and draws the unit; actionQueue makes it attack and take shots.
        effectQueue.add(unit);
        actionQueue.add(unit);
    }

    /** Kill rewards: the same bonus as addResource for each of the three slots. */
    @Override
    public void setGrid(int[] amounts) {
        for (int i = 0; i < resourceCounts.length; i++) {
            // amounts needs at least as many entries as resourceCounts, which has three.
            resourceCounts[i] += amounts[i] + amounts[i] * GameProgress.getTotalMeat() / 100;
        }
    }

    @Override
    public void setTarget(Obstacle obstacle) {
        // updateBattle tests the obstacle against units and apes each frame until isDone.
        effectQueue.add(obstacle);
        eggs.add(obstacle);
    }

    @Override
    public void handleInput(Stone stone) {
        // The stone is collided each frame until isFinished, then removed from both lists.
        effectQueue.add(stone);
        projectiles.add(stone);
    }

    /** No flyer of this battle needs a height to avoid. */
    @Override
    public float clampWidth(float left, float right) {
        return 0.0f;
    }

    @Override
    public Array<GameObject> getParticleQueue() {
        // messages is the obstacle list given to every spawned unit, ape and flyer; kind 4 shots
        // test it.
        return messages;
    }

    @Override
    public void handleCommand(Base command) {
        // Removed by identity; a block that is not in the list changes nothing.
        messages.removeValue(command, true);
    }
}
