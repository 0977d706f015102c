/*
 * Runs one pyramid battle screen. A card wall sits above a row of floor slots, an AnubisEnemy hero
 * fights the player's units, and a gate sits on the player's side. The constructor builds the
 * cards, the HUD and the bottom unit panel, then lays them out, then creates the ground, gate,
 * stats, hero and unit list in that order, because each step reads fields the earlier ones set.
 * Each render call first runs update, which advances the card countdown, projectiles, attacks, hit
 * resolution and the end checks, then draws the layers back to front. Taps go through the tutorial
 * chain, then the exit path, then the panel, then the cards.
 */
package app.animation;

import app.creature.AnubisEnemy;
import app.enemies.Creature;
import app.game.sprite.ArcherTower;
import app.game.sprite.BanditTower;
import app.game.sprite.DendroidTower;
import app.ui.ExpandableGroup;
import app.ui.StateImageButton;
import app.ui.ToggleButton;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.StackableHandle;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.MapTile.LevelTile;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.GameProgress;
import core.AppContext;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import game.Actor;
import game.Combatant;
import game.Enemy;
import game.GameObject;
import game.ItemCost;
import game.Obstacle;
import game.Recipe;
import game.ShotInfo;
import game.Unit;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import stage.ArcherUnit;
import stage.BaseUnit;
import stage.ClubUnit;
import stage.Hunter;
import ui.BaseGameScreen;
import ui.BaseScreen;
import ui.BattleResultPanel;
import ui.DropsPanel;
import ui.HintPanel;
import ui.PanelHost;
import ui.TrackLayout;
import ui.UnitPanel;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Vector;

/**
 * Serves as the HUD button listener through handle, takes touch gestures as a GestureListener, and
 * acts as the callback target of the bottom UnitPanel, which spawns units, charges costs and adds
 * stats through the overridden panel methods.
 */
public class PyramidLevel extends BaseScreen implements EventListener,
        GestureDetector.GestureListener, UnitPanel.UnitPanelListener, PanelHost {

    /**
     * Card layouts, one row per card.
     */
    static final int[][] layoutTable = {
            {0, 1, 2, 2, 0, 2, 1},
            {1, 0, 2, 1, 2, 1, 2},
            {2, 1, 1, 2, 1, 2, 1},
            {0, 1, 2, 1, 2, 0, 0},
            {2, 2, 1, 0, 0, 1, 0},
            {2, 1, 0, 2, 0, 2, 0},
            {1, 0, 2, 0, 2, 0, 2},
            {0, 0, 0, 0, 0, 0, 0},
    };

    /**
     * buildCards loads this array and the next by the same index, bounded by this array's length,
     * so both must keep the same number of entries.
     */
    private static final String[] hieroglyphSetOne =
            {
                    "game2/pyramid/p_hieroglyph_close01.png",
                    "game2/pyramid/p_hieroglyph_open01.png",
                    "game2/pyramid/p_hieroglyph_pofig01.png"
            };
    private static final String[] hieroglyphSetTwo =
            {
                    "game2/pyramid/p_hieroglyph_close02.png",
                    "game2/pyramid/p_hieroglyph_open02.png",
                    "game2/pyramid/p_hieroglyph_pofig02.png"
            };

    /**
     * These index the three-entry stats array, which createStats, applyEffects and setGrid all
     * use.
     */
    public static int FIRST_SLOT = 0;
    public static int SECOND_SLOT = 1;
    public static int THIRD_SLOT = 2;

    /**
     * createGround builds this track, and update, the spawns and render all use it as the walkable
     * ground.
     */
    public TrackLayout background;
    protected Combatant hero;
    protected Enemy gate;
    /**
     * createGround fills these three fields from the track. groundWidth scales the screen shake,
     * columnCount bounds the random lane a new unit gets, and levelWidth bounds the floor drawing,
     * the shake clamping and the hero spawn.
     */
    protected int groundWidth;
    protected int columnCount;
    protected int levelWidth;
    /**
     * Player units. Each is also in actors, so code that drops a unit for good removes it from
     * both lists.
     */
    protected Array<BaseUnit> units = new Array<BaseUnit>();
    /**
     * Everything updated and drawn as a group: the hero, units, projectiles and labels. update
     * keeps it roughly sorted by offsetY.
     */
    protected Array<Actor> actors = new Array<Actor>();
    /**
     * The targets that units attack and that shots with kind bit 1 can hit, starting with the
     * hero.
     */
    protected Array<Creature> obstacles = new Array<Creature>();
    /**
     * Reused for every unprojected touch, so tap and touchDown both overwrite it.
     */
    private final Vector3 touchPoint = new Vector3();
    /**
     * slideOffset returns this single shared vector, so its value is only good until the next
     * call.
     */
    private final Vector2 scratchRect = new Vector2();
    private final LevelTile gameState;
    private final boolean hardMode;
    private final String levelName;
    /**
     * wallSprite0 is the back wall. wallSprite1 and wallSprite2 are the two floor tiles that
     * render alternates between using wallPattern. Their heights also place the cards and the wall
     * scale.
     */
    private final Texture wallSprite0, wallSprite1, wallSprite2;
    /**
     * Copied from the gate width. It sets the hero's spawn arguments and the x where new units
     * appear.
     */
    private int gateSize;
    /**
     * A random 64-bit mask rolled once per level. Each bit picks the tile for one floor column, so
     * the floor pattern repeats every 64 tiles.
     */
    private final long wallPattern;
    private final Array<Card> cards = new Array<Card>();
    private final Array<Slot> slots = new Array<Slot>(layoutTable[0].length);
    /**
     * Passed to every spawn call, so the hero and units share one effects list.
     */
    private final Array<GameObject> effects = new Array<GameObject>();
    /**
     * Projectiles in flight that need updating.
     */
    private final Array<Obstacle> projectiles = new Array<Obstacle>();
    /**
     * A pool of ShotInfo objects kept across frames. Only entries 0..targetCount-1 hold this
     * frame's shots, and it grows by at most one entry each time a new shot needs a slot.
     */
    private final Array<ShotInfo> hitBuffer = new Array<ShotInfo>();
    private final ExpandableGroup hud;
    private final ToggleButton menuButton;
    private final StateImageButton exitButton;
    private final StateImageButton soundButton;
    private final StateImageButton musicButton;
    private final SpriteBatch renderer;
    /**
     * The bottom unit panel. Its height is the baseline for the floor, the slots, the cards and
     * the ground track.
     */
    private final UnitPanel terrain;
    private Recipe[] unitTypes;
    /**
     * endLevel sets this, and the next update clears it without advancing timer. That way the
     * post-battle timer starts counting one frame after the battle ends.
     */
    private boolean endPending;
    /**
     * 1 = victory, 2 = defeat
     */
    private int gameFlags;
    /**
     * Seconds since the end of battle, counted after the endPending frame. onExitRequested ignores
     * exits until this passes one second.
     */
    private float timer;
    /**
     * Rewards won at the end of the level.
     */
    private DropsPanel resultPanel;
    private BattleResultPanel resultDialog;
    /**
     * setOrigin fills these shake parameters: total and remaining duration from its y argument,
     * and peak strength from its x argument. slideOffset consumes them.
     */
    private float totalSlideTime;
    private float slideTimeLeft;
    private float slideDistance;
    /**
     * Seconds left before revealed cards flip back. revealCards sets it to 1, and update checks
     * the slots once when it crosses zero.
     */
    private float countdown;
    /**
     * Additional help for the player.
     */
    private HintPanel tutorial;
    private Music music;
    /**
     * The name of the last track passed to playMusic. It is compared only when repeating is true.
     */
    private String currentSound;

    /**
     * Three values indexed by the slot constants. applyEffects subtracts costs from them, setGrid
     * adds to them, and terrain.setUnits receives the array.
     */
    private int[] stats;


    public PyramidLevel(GameController game) {
        super(game);

        // Adds a GestureDetector for this screen to the shared input multiplexer, which routes
        // tap, pan and touchDown to the overrides below.
        final InputMultiplexer services = (InputMultiplexer) AppContext.services.get();
        services.addProcessor(new GestureDetector(this));

        gameState = GamePrefs.currentLevel;
        hardMode = GameProgress.hasTopor();
        levelName = gameState.id;
        wallSprite0 = new Texture(AppContext.files.load("game2/pyramid/p_wall00.png"));
        wallSprite1 = new Texture(AppContext.files.load("game2/pyramid/p_wall01.png"));
        wallSprite2 = new Texture(AppContext.files.load("game2/pyramid/p_wall02.png"));
        // Rolled before buildCards draws from the same shared random, so the floor pattern and the
        // card deal come from one sequence.
        wallPattern = BaseGameScreen.random.nextLong();

        buildCards();

        // Create the menu
        hud = new ExpandableGroup();

        menuButton = ToggleButton.create("interface/controls/game_menu_icon.png",
                "interface/controls/game_menu_icon_pressed.png");
        menuButton.addListener(this);

        exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png",
                "interface/controls/exit_icon_pressed.png");
        exitButton.addListener(this);

        soundButton = StateImageButton.createQuadruple(
                "interface/controls/sound_icon.png",
                "interface/controls/sound_icon_pressed.png",
                "interface/controls/sound_off_icon.png",
                "interface/controls/sound_off_icon_pressed.png");
        // A checked button means the sound is off, so the state is the negated preference. handle
        // negates it back.
        soundButton.setChecked(!GamePrefs.isSoundEnabled());
        soundButton.addListener(this);

        musicButton = StateImageButton.createQuadruple(
                "interface/controls/music_icon.png",
                "interface/controls/music_icon_pressed.png",
                "interface/controls/music_off_icon.png",
                "interface/controls/music_off_icon_pressed.png");
        musicButton.setChecked(!GamePrefs.isMusicEnabled());
        musicButton.addListener(this);

        hud.addButton(musicButton);
        hud.addButton(soundButton);
        hud.addButton(exitButton);
        hud.addButton(menuButton);

        stage.addActor(hud);

        renderer = new SpriteBatch();

        // Must exist before the resize call below, because resize and createGround both read its
        // panel height.
        terrain = new UnitPanel(this, Fonts.getInstance());

        // Lay out for the current screen size
        resize(AppContext.graphics.getWidth(), AppContext.graphics.getHeight());

        createGround();
        // The gate has to come before createHero, because the hero spawn reads gate.getTop() and
        // gateSize.
        createGate();
        createStats();
        createHero();
        parseUnitTypes();
        // Runs last, since it needs the gate, the hero, the parsed unit types and the stats to be
        // ready.
        terrain.setUnits(gate, hero, (int) camera.viewportWidth, unitTypes, stats);

        maybeStartTutorial();

        BaseGameScreen.preloadSound("base_destroy.wav");
        BaseGameScreen.preloadSound("pillar_move.wav");

        // Passing false for repeating discards any track that is already loaded before the cave
        // track loads.
        playMusic("cave.mp3", true, false);
    }

    /**
     * Creates one slot per layoutTable column, which gives seven slots.
     */
    private void fillSlots() {
        final int slotCount = layoutTable[0].length;
        for (int slot = 0; slot < slotCount; slot++)
            slots.add(new Slot(this));
    }

    /**
     * Fills the card array with cards.
     */
    private void buildCards() {
        fillSlots();

        // Build all the cards required by the level
        final Texture hatch = GameAssets.loadSharedTexture("game2/pyramid/p_hieroglyph_button01.png");
        final Texture shadow = GameAssets.loadSharedTexture("game2/pyramid/p_hieroglyph_button02.png");
        final Texture[] doorsM = new Texture[hieroglyphSetOne.length];
        final Texture[] doorsF = new Texture[hieroglyphSetTwo.length];
        for (int index = 0; index < hieroglyphSetOne.length; index++) {
            doorsM[index] = GameAssets.loadSharedTexture(hieroglyphSetOne[index]);
            doorsF[index] = GameAssets.loadSharedTexture(hieroglyphSetTwo[index]);
        }

        // Give the layouts to the cards in random order.
        final int variantCount = layoutTable.length;
        final RandomXS128 random = BaseGameScreen.random;
        final boolean[] flags = new boolean[variantCount];
        for (int i = 0; i < variantCount; i++) {
            // Re-roll if we already have this variant.
            int z;
            do {
                z = random.nextInt(variantCount);
            } while (flags[z]);
            flags[z] = true;

            cards.add(new Card(hatch, shadow, doorsM, doorsF, layoutTable[z], slots));
        }
    }

    /**
     * Plays the pillar sound and turns all cards face up.
     */
    private void revealCards() {
        // Used both by a normal card tap and by the tutorial. It starts the one-second countdown
        // that update checks.
        BaseGameScreen.playSound2("pillar_move.wav");

        countdown = 1f;
        for (Card card : cards)
            card.setFaceUp(true);
    }

    /**
     * While the battle runs (gameFlags is 0), this sets state to 5 at once. After the battle,
     * requests in the first second of timer are dropped. After that, a win on a named level whose
     * pyramid_win video is watched shows the drops panel once and resets timer, so the next
     * request a second later takes the else branch, shows the interstitial and sets state 5. Any
     * other finished battle goes straight to the interstitial and state 5.
     */
    private void onExitRequested() {
        // Store the result (true = win)
        final boolean won = (gameFlags & 1) != 0;
        GamePrefs.ready = won;
        if (gameFlags != 0) {
            // Ignore exit requests right after the battle has ended.
            if (timer > 1f) {
                if (won && levelName != null &&
                        resultPanel == null && GamePrefs.isVideoWatched("pyramid_win")) {
                    timer = 0;
                    showWinScreen();
                    return;
                } else {
                    game.showInterstitialAd2();
                }
            } else {
                return;
            }
        }
        state = 5;
    }

    private void createHero() {
        // The hero spawns at levelWidth, the far end of the track. It joins actors so it gets
        // updated and drawn, and obstacles so units can attack it.
        final AnubisEnemy hero = new AnubisEnemy(this);
        hero.spawn(levelWidth, levelWidth, 0, 0, background, gateSize, levelWidth, gate.getTop(), effects);
        actors.add(hero);
        obstacles.add(hero);
        this.hero = hero;
    }

    private void createGround() {
        // The track spans one pixel more than the viewport width and sits on top of the panel
        // height.
        background = new TrackLayout.GroundTrack("game2/ground0700_all.png", terrain.getPanelHeight(), 0,
                (int) (camera.viewportWidth + 1));

        groundWidth = background.getHalfWidth();
        columnCount = background.getCenterOffset();
        levelWidth = background.getLength();
    }

    /**
     * The gate's health and damage come from PlayerStats. It sits at x 0 with its y taken from the
     * ground height at that point.
     */
    private void createGate() {
        final RandomXS128 random = BaseGameScreen.random;
        final int gateHealth = PlayerStats.getBaseHealth();
        final int gateDamage = PlayerStats.getBaseDamage();
        gate = new Enemy(random);
        gate.initWithSprites("game2/pyramid/p_door_left01.png", "game2/pyramid/p_door_left02.png",
                "game2/menu/menu_baza_pyramid_door_icon.png",
                0, 8, background.getHeightAt(0), gateHealth, gateDamage, "base_destroy.wav");
        gateSize = gate.width;
    }

    /**
     * Fills the slot values from PlayerStats. setGrid and applyEffects later adjust them.
     */
    private void createStats() {
        stats = new int[3];
        stats[FIRST_SLOT] = PlayerStats.getFirstSlotValue();
        stats[THIRD_SLOT] = PlayerStats.getThirdSlotValue();
        stats[SECOND_SLOT] = PlayerStats.getSecondSlotValue();
    }

    /**
     * Starts the hint chain only when the level's tutorial key equals pyramid, ignoring case, and
     * the level is not yet visible. It points at card 0, or card 1 if card 0 is already revealed,
     * and aligns left or right by which half of the view the card sits in. GamePrefs.ready is set
     * false either way.
     */
    private void maybeStartTutorial() {
        final String textKey = gameState.tutorial;
        if (textKey != null && !gameState.isVisible() &&
                textKey.compareToIgnoreCase("pyramid") == 0) {
            Card card = cards.get(0);
            // Target first non-revealed card
            if (card.isRevealed())
                card = cards.get(1);
            tutorial = new HintPanel(card, "tutorial_pyramid1", false);
            tutorial.setAlignment(card.getBounds().x <= camera.viewportWidth / 2 ? 16 : 8);
        }
        GamePrefs.ready = false;
    }

    private void endLevel(boolean win) {
        // Starts a three-second shake at strength 0.5 through setOrigin.
        setOrigin(0.5f, 3);
        hud.setVisible(false);

        endPending = true;
        timer = 0;

        terrain.disableCards();

        final String mapName = gameState.getMapName();
        final String rewardText = gameState.exp;
        // The reward comes from the level's exp string, and an absent string means 0. parseInt
        // throws on a non-numeric value.
        int award = (rewardText != null ? Integer.parseInt(rewardText) : 0);

        if (win) {
            // Sets bit 1 for a win and bit 2 for a defeat. onExitRequested and the update branches
            // only test these bits.
            gameFlags |= 1;
            gameState.setMapState(0);
        } else {
            gameFlags |= 2;
            if (gate != null)
                gate.kill();
            // A defeat keeps a third of the reward under integer division, so 100 becomes 33.
            award /= 3;
        }

        // Commit awarded experience.
        GameProgress.addExp(award);

        // Show a modal dialog
        resultDialog = new BattleResultPanel(background, win, award, mapName);

        playMusic(win ? "victory.mp3" : "defeat.mp3", false, false);

        // Put every unit into its end-of-battle state
        for (BaseUnit unit : units)
            unit.setState(6);
    }

    /**
     * Reads the unit list of the level.
     */
    private void parseUnitTypes() {
        // Splits the comma-separated list, trims each name and matches it ignoring case. Unknown
        // names, and entries whose unlock flag is false, add nothing. For example, "archer,
        // doctor" with the healer not saved gives only the archer type. If nothing survives, the
        // club type is used, so the array is never empty.
        final String strTypes = gameState.units;
        final String[] names = strTypes != null ? strTypes.split(",") : new String[0];
        final Vector<Recipe> types = new Vector<Recipe>();
        for (String name : names) {
            name = name.trim();
            Recipe type = null;
            if (name.compareToIgnoreCase("dubina") == 0) {
                type = ClubUnit.altType;
            } else if (name.compareToIgnoreCase("archer") == 0) {
                if (!GamePrefs.isDinoPink()) {
                    type = ArcherUnit.archerType;
                } else {
                    type = ArcherTower.archerSpec;
                }
            } else if (name.compareToIgnoreCase("runner") == 0) {
                type = Hunter.DEFAULT_CONFIG;
            } else if (name.compareToIgnoreCase("doctor") == 0) {
                if (GamePrefs.isHealerSaved())
                    type = BanditTower.banditSpec;
            } else if (name.compareToIgnoreCase("mydendroid") == 0) {
                if (PlayerStats.hasDendroid())
                    type = DendroidTower.dendroidSpec;
            } else if (name.compareToIgnoreCase("dino_pink") == 0) {
                type = ArcherTower.archerSpec;
            }
            if (type != null) {
                types.add(type);
            }
        }
        if (types.size() == 0) {
            types.add(ClubUnit.altType);
        }
        unitTypes = new Recipe[types.size()];
        types.toArray(unitTypes);
    }

    /**
     * Builds drops from fixed amounts of three resources, saves them under the current map, then
     * shows and centres the panel. The panel height is added to the vertical centre so the panel
     * clears the bottom bar.
     */
    private void showWinScreen() {
        Array<ResourceDrop> resources = new Array<ResourceDrop>();
        ResourceDrop.addDropIfExists("crystal", 1, resources);
        ResourceDrop.addDropIfExists("stone", 4, resources);
        ResourceDrop.addDropIfExists("amber", 2, resources);
        final Array<StackableHandle> drops = StackableHandle.createDrops(levelName, resources);
        GamePrefs.saveDrops(drops, GameProgress.getMapName());
        resultPanel = new DropsPanel(drops);
        stage.addActor(resultPanel);
        resultPanel.updateSize();
        resultPanel.layout();

        resultPanel.setPosition((scaledWidth - resultPanel.getWidth()) / 2,
                (scaledHeight - resultPanel.getHeight() + terrain.getPanelHeight()) / 2);
    }

    private void update(float delta) {
        // When the countdown runs out, turn the cards back unless every slot is done
        if (countdown > 0) {
            countdown -= delta;
            // This runs only on the frame the countdown crosses zero. Cards flip face down unless
            // every slot is occupied, and a full set of slots enrages the hero instead.
            if (countdown <= 0) {
                boolean allDone = true;
                for (Slot slot : slots) {
                    if (!slot.isOccupied()) {
                        allDone = false;
                        break;
                    }
                }
                if (!allDone) {
                    // Turn all the cards over
                    for (Card card : cards)
                        card.setFaceUp(false);
                }
                if (allDone) {
                    // Enrage Anubis
                    ((AnubisEnemy) hero).enrage();
                }
            }
        }

        for (Slot slot : slots)
            slot.update(delta);

        // While a hint is showing, the battle is frozen. Only slots and the hint advance, and the
        // early return also skips the draw-order pass at the end.
        if (tutorial != null) {
            tutorial.update(delta);
            return;
        } else {
            // The panel stops ticking once either end bit is set.
            if (gameFlags == 0) {
                terrain.update(delta);
            }

            actors.ensureCapacity(obstacles.size + units.size);
            for (Actor actor : actors)
                actor.update(delta);

            // Update missiles
            int targetCount = 0;
            // Iterates backwards so removeIndex does not skip the next projectile. Finished
            // projectiles leave both lists. Live ones write their hit into the next pooled
            // ShotInfo, which is kept only if checkHit returns true.
            for (int i = projectiles.size - 1; i >= 0; i--) {
                Obstacle obj = projectiles.get(i);
                if (obj.isDone()) {
                    projectiles.removeIndex(i);
                    actors.removeValue(obj, true);
                } else {
                    if (targetCount >= hitBuffer.size) {
                        hitBuffer.add(new ShotInfo());
                    }
                    final ShotInfo shotInfo = hitBuffer.get(targetCount);
                    if (obj.checkHit(shotInfo, units, obstacles)) {
                        targetCount++;
                    }
                }
            }

            // Update the gate
            if (gate != null)
                gate.update(delta);

            // During battle, shots are first collected from creatures, then from units, into the
            // pool. They are resolved only afterwards, so everything attacks using this frame's
            // positions before any damage lands.
            if (gameFlags == 0) {
                // Updating the state of the creatures
                for (Creature obj : obstacles) {
                    if (targetCount >= hitBuffer.size) {
                        hitBuffer.add(new ShotInfo());
                    }
                    final ShotInfo shotInfo = hitBuffer.get(targetCount);
                    if (obj.tryAttack(units, shotInfo)) {
                        targetCount++;
                    }
                }

                // Units attack; a negative result removes the unit.
                for (int i = units.size - 1; i >= 0; i--) {
                    BaseUnit obj = units.get(i);
                    if (targetCount >= hitBuffer.size) {
                        hitBuffer.add(new ShotInfo());
                    }
                    final ShotInfo shotInfo = hitBuffer.get(targetCount);
                    int result = obj.attack(obstacles, shotInfo);
                    if (result < 0) {
                        units.removeIndex(i);
                        actors.removeValue(obj, true);
                    } else if (result > 0) {
                        targetCount++;
                    }
                }

                // One shot's kind bits pick its targets: 8 is the gate, 1 is creatures, 2 is
                // units. A shot can carry several bits and then reaches each group.
                for (int i = 0; i < targetCount; i++) {
                    final ShotInfo shotInfo = hitBuffer.get(i);

                    // Shot aimed at the gate
                    if ((shotInfo.kind & 8) != 0) {
                        if (gate != null) {
                            // Clearing source means a gate hit never triggers the onLanded call at
                            // the end of the loop.
                            shotInfo.source = null;
                            gate.takeShot(shotInfo);
                        }
                    }

                    // Shot aimed at the creatures
                    if ((shotInfo.kind & 1) != 0) {
                        // Goes backwards over the creatures. When hit is false, it stops after the
                        // first creature checkHit accepts. When hit is true, every matching
                        // creature takes the shot. Dead ones leave obstacles and notify the
                        // shooter.
                        for (int j = obstacles.size - 1; j >= 0; j--) {
                            final Unit obj = obstacles.get(j);
                            if (obj.checkHit(shotInfo)) {
                                if (obj.isDead()) {
                                    obstacles.removeIndex(j);
                                    if (shotInfo.source != null) {
                                        // Notify the unit that its target is dead
                                        shotInfo.source.onLanded();
                                    }
                                }
                                shotInfo.source = null;
                                if (!shotInfo.hit)
                                    break;
                            }
                        }
                    }

                    // Shot aimed at the units
                    if ((shotInfo.kind & 2) != 0) {
                        // When hit is false, only the first matching unit from the front is
                        // struck. When hit is true, every matching unit is struck, checked from
                        // the back so removals are safe.
                        if (!shotInfo.hit) {
                            // Search for only one target
                            for (int j = 0; j < units.size; j++) {
                                final Unit obj = units.get(j);
                                if (obj.checkHit(shotInfo)) {
                                    if (obj.isDead()) {
                                        units.removeIndex(j);
                                        if (shotInfo.source != null) {
                                            // Notify the unit that its target is dead
                                            shotInfo.source.onLanded();
                                        }
                                    }
                                    shotInfo.source = null;
                                    break;
                                }
                            }
                        } else {
                            for (int j = units.size - 1; j >= 0; j--) {
                                final Unit obj = units.get(j);
                                if (obj.checkHit(shotInfo)) {
                                    if (obj.isDead()) {
                                        units.removeIndex(j);
                                        if (shotInfo.source != null) {
                                            // Notify the unit that its target is dead
                                            shotInfo.source.onLanded();
                                        }
                                    }
                                    shotInfo.source = null;
                                }
                            }
                        }
                    }

                    // source is still set only when the shot struck nothing, so the shooter is
                    // notified both when its target dies and when it misses.
                    if (shotInfo.source != null) {
                        shotInfo.source.onLanded();
                    }
                }

                // Slots update their targets after this frame's removals, so they never see dead
                // units.
                for (Slot slot : slots)
                    slot.updateTargets(units);

                // The hero check runs before the gate and unit check. A loss happens when the gate
                // falls, or when no units are left and the panel cannot afford another.
                if (hero.isDestroyed()) {
                    endLevel(true);
                }

                if ((gate != null && gate.isDestroyed()) || (units.size == 0 && !terrain.hasAffordableUnit())) {
                    endLevel(false);
                }
            } else if (!endPending) {
                // Counts post-battle time for onExitRequested, starting the frame after endPending
                // clears.
                timer += delta;
            } else {
                endPending = false;
            }
        }
        // One bubble pass to keep the actors ordered for drawing
        int count = actors.size;
        // A single pass moves larger offsetY values forward by one step, so the order settles over
        // several frames. For example, [1,3,2] becomes [3,1,2] and then [3,2,1] in one pass.
        for (int i = 1; i < count; i++) {
            if (actors.get(i - 1).offsetY < actors.get(i).offsetY) {
                actors.swap(i - 1, i);
            }
        }
    }

    @Override
    public Texture[] getMoneyIcons() {
        // Returns three shared coin textures, using the icon paths defined by BattleScreen.
        final Texture[] icons = new Texture[3];
        for (int i = 0; i < 3; i++) {
            icons[i] = GameAssets.loadSharedTexture(BattleScreen.MONEY_ICON_PATHS[i]);
        }
        return icons;
    }

    @Override
    public boolean zoom(float x, float y) {
        return false;
    }

    @Override
    public void addEntry(BaseUnit unit) {
        // Takes the unit out of units only, so it stops attacking and being targeted while it
        // stays in actors.
        units.removeValue(unit, true);
    }

    @Override
    public final void setSize(float x, float y) {
    }

    @Override
    public void addLabel(Unit unit) {
        // Labels join only actors, so they are updated and drawn but never targeted.
        actors.add(unit);
    }

    @Override
    public boolean isUnitReady(Recipe type) {
        return true;
    }

    @Override
    public boolean pan(float x, float y, float velocityX, float velocityY) {
        // Ignore gestures while the tutorial is shown
        if (tutorial != null)
            return false;
        // Any pan outside the tutorial is consumed and passed to onTapEmpty, which does nothing
        // here.
        onTapEmpty();
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public final void setOrigin(float x, float y) {
        // Used as the shake trigger: y sets the duration and x the strength. So setOrigin(0.4f, 1)
        // shakes for one second.
        totalSlideTime = slideTimeLeft = y;
        slideDistance = x;
    }

    @Override
    public float clampWidth(float min, float max) {
        return 0;
    }

    @Override
    public void applyEffects(ItemCost[] cost) {
        // Subtracts each cost entry from the stat at its index, and each index must be 0..2. The
        // shown code does not check for values going below zero.
        for (int i = 0; i < cost.length; i++) {
            int slot = cost[i].index;
            stats[slot] -= cost[i].amount;
        }
    }

    @Override
    public void clearStage() {
        // Disposes every cached sound and then empties the shared cache, so all cached sounds need
        // loading again afterwards.
        for (ObjectMap.Entry<String, Sound> entry : BaseGameScreen.soundCache.entries()) {
            entry.value.dispose();
        }
        BaseGameScreen.soundCache.clear();

        if (music != null) {
            music.dispose();
            music = null;
        }
        // Only the textures this screen created itself are disposed. The shared cache textures
        // stay alive.
        wallSprite0.dispose();
        wallSprite1.dispose();
        wallSprite2.dispose();
        renderer.dispose();
        super.clearStage();
    }

    @Override
    protected boolean canGoBack() {
        // Toggle the menu instead of leaving.
        menuButton.toggle();
        hud.setExpanded(!hud.isExpanded());

        return true;
    }

    @Override
    public void render(float delta) {
        final SpriteBatch renderer = this.renderer;

        camera.update();
        // The world advances before drawing, so each frame shows the state after this delta.
        update(delta);

        float viewWidth = camera.viewportWidth;
        final float viewHeight = camera.viewportHeight;
        float viewX = camera.position.x - viewWidth / 2;

        // Re-apply camera changes to the renderer
        Fonts.applyCamera(camera);
        renderer.setProjectionMatrix(camera.combined);

        // Start drawing
        renderer.begin();

        // Check if the world needs to shake
        final Vector2 offset = slideOffset(delta);
        final float offsetX = offset.x;
        final float offsetY = offset.y;
        final float shiftedX = viewX + offsetX;

        // Draw background
        float width = wallSprite0.getWidth();
        float height = wallSprite0.getHeight();
        // The larger of the two fits wins, so the wall covers both directions. For example, a
        // 400x200 wall on an 800x480 view with a 100 panel and a 40 floor tile gives max(2, 1.7) =
        // 2. It is anchored to the top edge.
        final float maxScale = Math.max(
                // Scale to make the wall fit horizontally
                viewWidth / width,
                // Scale to make the wall fit vertically
                // (also, do not count pavement height)
                (viewHeight - terrain.getPanelHeight() - wallSprite1.getHeight()) / height
        );
        renderer.draw(wallSprite0, shiftedX, viewHeight - height * maxScale + offsetY,
                width * maxScale, height * maxScale);

        // Render the floor. Pavement starts just above the bottom panel.
        long bitMask = 1;
        width = wallSprite1.getWidth();
        float pointX = 0;
        while (pointX < levelWidth) {
            renderer.draw(
                    (wallPattern & bitMask) != 0 ? wallSprite1 : wallSprite2,
                    shiftedX + pointX, terrain.getPanelHeight() + offsetY);
            pointX += width;
            bitMask = (bitMask << 1);
            if (bitMask == 0) {
                bitMask = 1;
            }
        }

        // Cards and slots are drawn relative to viewX, which keeps them fixed on screen however
        // the camera moves.
        for (Card card : cards)
            card.draw(renderer, viewX, offsetX, offsetY);

        background.render(renderer, viewX, viewX + viewWidth, offsetX, offsetY);

        if (hero != null)
            hero.render(renderer, offsetX, offsetY);

        if (gate != null)
            gate.render(renderer, offsetX, offsetY);

        // Render defenders and projectiles
        for (Actor actor : actors)
            actor.draw(renderer, offsetX, offsetY);

        // Render particles
        if (gate != null) {
            gate.drawParticles(renderer, offsetX, offsetY);
        }

        for (Slot slot : slots)
            slot.draw(renderer, viewX, offsetX, offsetY);

        terrain.render(renderer, viewX);

        // Modal result panel
        if (resultDialog != null && resultPanel == null)
            resultDialog.draw(camera, renderer);

        // Tutorial
        if (tutorial != null && countdown <= 0)
            tutorial.draw(renderer, camera, 1f);

        // The batch must end before stage.draw, which starts its own drawing, so the HUD is drawn
        // over everything.
        renderer.end();

        // Render the user interface
        stage.act(delta);
        stage.draw();
    }

    /**
     * The shake weakens linearly as slideTimeLeft runs down. For example, with setOrigin(0.5, 3),
     * groundWidth 100 and 1.5 s left, magnitude is 0.25 and velocity is 5. So x jitters within
     * ±2.5, clamped to keep the view inside the level, and y drops by 0 to 2.5. With no shake it
     * returns a zero offset.
     */
    protected final Vector2 slideOffset(float delta) {
        float scratchX = 0;
        float scratchY = 0;
        if (slideTimeLeft > 0) {
            final Camera camera = this.camera;
            final float viewX = camera.position.x - camera.viewportWidth / 2;
            slideTimeLeft -= delta;
            final float magnitude = slideDistance * slideTimeLeft / totalSlideTime;
            final float velocity = groundWidth * magnitude / 5;
            final RandomXS128 random = BaseGameScreen.random;
            float pointX = viewX + (random.nextFloat() - 0.5f) * velocity;
            if (pointX < 0) {
                pointX = 0;
            } else if (pointX > levelWidth - camera.viewportWidth) {
                pointX = levelWidth - camera.viewportWidth;
            }
            scratchX = viewX - pointX;
            scratchY = 0 - velocity / 2 * random.nextFloat();
        }
        scratchRect.x = scratchX;
        scratchRect.y = scratchY;
        return scratchRect;
    }

    @Override
    public boolean tap(float x, float y, int pointer, int button) {
        final Camera camera = this.camera;
        // Converts screen coordinates to world coordinates. Subtracting viewX afterwards gives the
        // screen-space x that the cards, panel and hint use.
        camera.unproject(touchPoint.set(x, y, 0));

        final float viewX = camera.position.x - camera.viewportWidth / 2;

        if (tutorial != null) {
            // Taps outside the hint are swallowed
            if (!tutorial.hitTest(touchPoint.x - viewX, touchPoint.y, pointer, button)) {
                return true;
            }
            // The card the hint points at is selected and revealed as if tapped. Hints then
            // advance from pyramid1, to pyramid2 on the first revealed card, to the centred
            // pyramid3, to none.
            for (Card card : cards) {
                if (tutorial.isTarget(card)) {
                    card.select();
                    revealCards();
                    break;
                }
            }
            // Show the next dialog in the series.
            if (tutorial.getText().compareTo("tutorial_pyramid1") == 0) {
                for (Card card : cards) {
                    if (card.isRevealed()) {
                        tutorial = new HintPanel(card, "tutorial_pyramid2", false);
                        tutorial.setAlignment(card.getBounds().x <= camera.viewportWidth / 2 ? 16 : 8);
                        return true;
                    }
                }
            } else if (tutorial.getText().compareTo("tutorial_pyramid2") == 0) {
                tutorial = new HintPanel(null, "tutorial_pyramid3", true);
                return true;
            } else {
                tutorial = null;
                return true;
            }
        }

        // Once the battle is over, a tap leaves the level
        if (gameFlags != 0) {
            onExitRequested();
            return false;
        }
        // Look through UI elements first
        if (terrain.onTouch(touchPoint.x - viewX, touchPoint.y, pointer, button)) {
            return true;
        }
        for (Card card : cards) {
            if (card.contains(touchPoint.x - viewX, touchPoint.y)) {
                card.select();
                // A card tap adds a one-second shake of strength 0.4 on top of the reveal.
                setOrigin(0.4f, 1);
                revealCards();
                return true;
            }
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        hud.layoutButtons();
        hud.setPosition(scaledWidth - 10, scaledHeight - 10, 18);

        if (resultPanel != null) {
            resultPanel.setPosition((scaledWidth - resultPanel.getWidth()) / 2,
                    (scaledHeight - resultPanel.getHeight()) / 2);
        }

        // Keeps the camera's left edge at or beyond zero and centres it vertically. The third
        // coordinate is carried over as it is.
        final Vector3 point = camera.position;
        final float camX = point.x;
        final float camY = point.z;
        final float viewWidth = camera.viewportWidth / 2;
        camera.position.set(camX - viewWidth < 0 ? viewWidth : camX,
                camera.viewportHeight / 2, camY);
        camera.update();

        terrain.setWidth((int) camera.viewportWidth);

        // Adjust the card layout
        final Array<Card> cards = this.cards;
        final Card bill = cards.get(0);
        final int length = cards.size;
        final int cardWidth = bill.getWidth();
        final int cardHeight = bill.getHeight();
        final int space = 3;
        // Cards go in rows of four, spaced 3 px apart and centred, with each row stacked above the
        // last. For example, an 800-wide view with 100-wide cards gives a row width of 409,
        // starting at x 195, and the eight cards fill two rows.
        final int columns = 4;
        // Cards start just above the pavement
        final int regionY = terrain.getPanelHeight() + wallSprite1.getHeight() + 1;
        final int regionWidth = (int) camera.viewportWidth;
        int realY = regionY + space;
        // Center the rows horizontally
        int totalWidth = cardWidth * columns + (space * (columns - 1));
        int realX = (regionWidth - totalWidth) / 2;
        final int baseX = realX;
        int count = 0;
        for (int i = 0; i < length; i++) {
            cards.get(i).setPosition(realX, realY);
            realX += cardWidth + space;
            count++;
            if (count == columns) {
                realY += cardHeight + space;
                count = 0;
                realX = baseX;
            }
        }

        // Rearrange the slots.
        final Array<Slot> slots = this.slots;
        final int slotWidth = slots.get(0).getWidth();
        final int slotCount = slots.size;

        // If the free width is more than four slots wide, slots start two slot-widths in and share
        // the rest as equal gaps. Otherwise they are packed and centred. For example, width 800,
        // slot 50 and seven slots give free space 450, a gap of 41, and slots at 100, 191, and so
        // on. This needs at least two slots.
        int layout = regionWidth - slotWidth * slotCount;
        realX = layout / 2;
        if (realX > 2 * slotWidth) {
            final int gap = (layout - 4 * slotWidth) / (slotCount - 1);
            realX = 2 * slotWidth;
            totalWidth = slotWidth + gap;
        } else {
            totalWidth = slotWidth;
        }
        realY = terrain.getPanelHeight();
        for (int i = 0; i < slotCount; i++) {
            slots.get(i).setPosition(realX, realY);
            realX += totalWidth;
        }
    }

    @Override
    public boolean fling(float x, float y, int pointer) {
        return false;
    }

    @Override
    public void onBaseClicked() {
    }

    protected void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    @Override
    public void playSound(String name) {
        // Only forwards the name to hero.setName.
        hero.setName(name);
    }

    protected void playMusic(String name, boolean looping, boolean repeating) {
        // With repeating true and the same name (ignoring case), the loaded track is kept and
        // resumed. Otherwise it is disposed. The constructor's first call passes false, which sets
        // currentSound before any comparison runs.
        final boolean changed = !repeating ||
                name.compareToIgnoreCase(currentSound) != 0;
        currentSound = name;
        if (changed && music != null) {
            music.dispose();
            music = null;
        }
        if (GamePrefs.isMusicEnabled()) {
            // Any failure while loading or playing is swallowed, so the screen goes on without
            // music.
            try {
                if (music == null) {
                    music = AppContext.audio.loadMusic(AppContext.files.load("sounds/" + name));
                    music.setLooping(looping);
                }
                music.play();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setGrid(int[] value) {
        for (int i = 0; i < 3; i++) {
            // Each stat gains its value plus a percentage bonus from the total meat, using integer
            // division. For example, value 20 with meat 15 adds 23.
            int bonus = value[i] * GameProgress.getTotalMeat() / 100;
            stats[i] = stats[i] + value[i] + bonus;
        }
    }

    @Override
    public boolean handle(Event event) {
        final Object target = event.getTarget();

        // Only ChangeEvents from the four HUD buttons are consumed, and any other event returns
        // false. The sound sample plays, and the cave track resumes, only when the setter returns
        // true.
        if (event instanceof ChangeListener.ChangeEvent) {
            if (target == soundButton) {
                if (GamePrefs.setSoundEnabled(!soundButton.isChecked())) {
                    BaseGameScreen.playSound2("ape1.wav");
                }
            } else if (target == musicButton) {
                if (GamePrefs.setMusicEnabled(!musicButton.isChecked())) {
                    playMusic("cave.mp3", true, true);
                } else {
                    pauseMusic();
                }
            } else if (target == menuButton) {
                hud.setExpanded(!hud.isExpanded());
            } else if (target == exitButton) {
                onExitRequested();
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    protected void onTapEmpty() {
    }

    @Override
    public boolean pinch(Vector2 target, Vector2 rect, Vector2 insets, Vector2 containerRect) {
        return false;
    }

    @Override
    public void onUnitDeselected(Recipe unit) {
        // Recipe ids 2, 6 and 7 get dedicated unit classes, and any other id spawns a club unit
        // using the hard-mode flag. Each unit starts at half the gate width in a random lane below
        // columnCount, which must be positive.
        BaseUnit obj;
        switch (unit.id) {
            case 2:
                obj = new ArcherUnit(this);
                break;
            case 6:
                obj = new DendroidTower();
                break;
            case 7:
                obj = new ArcherTower(this);
                break;
            default:
                obj = new ClubUnit(hardMode);
                break;
        }
        obj.spawn(gateSize / 2, gateSize, columnCount / 2,
                BaseGameScreen.random.nextInt(columnCount), background, levelWidth, 0, 0, effects);
        actors.add(obj);
        units.add(obj);
    }

    @Override
    public void setTarget(Obstacle shot) {
        // Projectiles join both lists, and update removes them from both once isDone reports true.
        actors.add(shot);
        projectiles.add(shot);
    }

    @Override
    public boolean isReady() {
        return units.size > 0;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Only records the touch position. Returning false leaves the tap for the gesture
        // detector.
        camera.unproject(touchPoint.set(x, y, 0));
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public Array<BaseUnit> getEntries() {
        // Returns the live list, so changes by the caller affect the battle directly.
        return units;
    }

}
