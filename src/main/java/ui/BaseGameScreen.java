/*
 * An abstract game screen that gathers the audio, camera shake, random picks and shared queues its
 * subclasses use. Sounds are loaded lazily into a static cache by playSound2 or preloadSound and
 * stay until clearStage disposes them all along with the one music track. setSize and setOrigin
 * start two timed shakes, which computeOffset winds down each frame it is called and turns into a
 * camera offset. actionQueue is shrunk by addEntry and exposed through isReady and getEntries,
 * while spawnParticle feeds new projectiles into both effectQueue and particleEffects.
 */
package ui;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import app.enemies.Creature;
import app.enemy.Tree;
import game.Actor;
import game.Base;
import game.Combatant;
import game.Enemy;
import game.Flyer;
import game.GameObject;
import game.Recipe;
import game.Stone;
import game.Unit;
import projectiles.Projectile;
import stage.BaseUnit;

import java.util.Iterator;

public abstract class BaseGameScreen extends BaseScreen implements UnitPanel.UnitPanelListener, PanelHost {

    /**
     * The cache is static and shared by every screen. clearStage calls dispose() on each sound and
     * empties it.
     */
    public static final ObjectMap<String, Sound> soundCache;
    /**
     * Seeded once, when the class loads, from the clock; computeOffset, spawnParticle and
     * nextRandomIndex all draw from this one generator.
     */
    public static final RandomXS128 random;

    /**
     * Static, so the no-repeat rule of nextRandomIndex spans every screen and every count; -1
     * matches no real index, so the first pick is unrestricted.
     */
    private static int lastRandomIndex;
    /**
     * Indexed by Recipe.id, so ids must lie in 0 to 13 (14 entries); the grey list below keeps the
     * same order, so one id picks matching icons.
     */
    private static final String[] menuIconPaths;
    private static final String[] menuIconGreyPaths;
    /**
     * Horizontal shake state, started by setOrigin and counted down by computeOffset.
     */
    private float effectDuration;
    private float effectTimeLeft;
    private float effectStrength;
    /**
     * Vertical shake state, started by setSize and counted down by computeOffset.
     */
    private float shakeDuration;
    private float shakeTimeLeft;
    private float shakeStrength;
    /**
     * The only music this screen holds; playMusic replaces or reuses it and clearStage disposes
     * it.
     */
    private Music music;
    /**
     * The last name passed to playMusic, kept even when music is off, so a later call with
     * keepIfSame can match it.
     */
    private String currentSound;
    protected String tag;
    public TrackLayout world;
    protected int screenWidth;
    protected int shakeFactor;
    protected int randomRange;
    protected Enemy particleTexture;
    protected int particleLayer;
    protected Combatant particleColor;
    protected Array<BaseUnit> actionQueue;
    protected Array<Actor> effectQueue;
    protected Array<Flyer> particleQueue;
    protected Array<Creature> particleEffects;
    protected final Array<GameObject> messages;
    /**
     * Reused on every computeOffset call, so a caller must read or copy x and y before the next
     * call.
     */
    private final Vector2 offsetResult;

    /**
     * An id outside 0 to 13 throws ArrayIndexOutOfBoundsException before any texture is loaded.
     */
    public static Texture getGreyIcon(Recipe recipe) {
        return GameAssets.loadSharedTexture(menuIconGreyPaths[recipe.id]);
    }

    static {
        lastRandomIndex = -1;

        soundCache = new ObjectMap<>(10);
        random = new RandomXS128(TimeUtils.millis() + 1234L);
        menuIconPaths = new String[]{"game/menu/menu_icon_runner.png", "game/menu/menu_icon_hum.png",
                "game/menu/menu_icon_archer.png", "game/menu/menu_icon_berserk.png", "game/menu/menu_icon_druid.png",
                "game2/menu/menu_icon_doctor.png", "game2/menu/menu_icon_dendroid.png",
                "game2/menu/menu_icon_dino_pink.png", "game3/menu/menu_icon_orangutang.png",
                "game3/menu/menu_icon_pavian.png", "game3/menu/menu_icon_turtle.png", "game3/menu/menu_icon_pter.png",
                "game3/menu/menu_icon_gorilla.png", "game3/menu/menu_icon_bgorilla.png"};
        menuIconGreyPaths = new String[]{"game/menu/menu_icon_runner_grey.png", "game/menu/menu_icon_hum_grey.png",
                "game/menu/menu_icon_archer_grey.png", "game/menu/menu_icon_berserk_grey.png",
                "game/menu/menu_icon_druid_grey.png", "game2/menu/menu_icon_doctor_grey.png",
                "game2/menu/menu_icon_dendroid_grey.png", "game2/menu/menu_icon_dino_pink_grey.png",
                "game3/menu/menu_icon_orangutang_grey.png", "game3/menu/menu_icon_pavian_grey.png",
                "game3/menu/menu_icon_turtle_grey.png", "game3/menu/menu_icon_pter_grey.png",
                "game3/menu/menu_icon_gorilla_grey.png", "game3/menu/menu_icon_bgorilla_grey.png"};
    }

    public BaseGameScreen(GameController controller) {
        super(controller);
        this.actionQueue = new Array<>();
        this.effectQueue = new Array<>();
        this.particleQueue = new Array<>();
        this.particleEffects = new Array<>();
        this.messages = new Array<>();
        this.offsetResult = new Vector2();
    }

    /**
     * Same lookup as getGreyIcon, but on the coloured list.
     */
    public static Texture getIcon(Recipe recipe) {
        return GameAssets.loadSharedTexture(menuIconPaths[recipe.id]);
    }

    /**
     * Plays nothing when sound is off in GamePrefs, and then it does not load the file either;
     * otherwise the first call for a name loads it from "sounds/" and later calls reuse the cached
     * Sound.
     */
    public static void playSound2(String name) {
        if (GamePrefs.isSoundEnabled()) {
            ObjectMap<String, Sound> cache = soundCache;
            Sound sound = cache.get(name);
            if (sound == null) {
                sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
                cache.put(name, sound);
            }

            sound.play();
        }
    }

    /**
     * Loads into the cache whatever the sound setting is, so a later playSound2 can play at once;
     * a name already cached is left alone.
     */
    public static void preloadSound(String name) {
        ObjectMap<String, Sound> cache = soundCache;
        if (cache.get(name) == null) {
            Sound sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
            cache.put(name, sound);
        }
    }

    @Override
    public void addEntry(BaseUnit unit) {
        // Removes by identity, not equals; a unit not in the queue leaves it unchanged.
        actionQueue.removeValue(unit, true);
    }

    @Override
    public final void setSize(float strength, float duration) {
        // Starting again resets the time left to the full duration, so a new call replaces a
        // running vertical shake instead of adding to it.
        shakeTimeLeft = duration;
        shakeDuration = duration;
        shakeStrength = strength;
    }

    @Override
    public void addLabel(Unit unit) {
        // The unit goes only to effectQueue, unlike spawnParticle, which also adds to
        // particleEffects.
        effectQueue.add(unit);
    }

    @Override
    public final void setOrigin(float strength, float duration) {
        // Like setSize, but for the horizontal shake that computeOffset reads from effectTimeLeft.
        effectTimeLeft = duration;
        effectDuration = duration;
        effectStrength = strength;
    }

    @Override
    public void clearStage() {
        // The cache is static, so this empties it for every screen; playSound2 reloads sounds on
        // demand afterwards.
        Iterator iterator = soundCache.entries().iterator();

        while (iterator.hasNext()) {
            ((Sound) ((ObjectMap.Entry) iterator.next()).value).dispose();
        }

        soundCache.clear();
        if (music != null) {
            music.dispose();
            music = null;
        }

        // Runs after the audio is released, so the base class clears the stage last.
        super.clearStage();
    }

    // Camera offset for this frame from the running vertical and horizontal shakes.
    protected final Vector2 computeOffset(float delta) {
        float shakeLeft = shakeTimeLeft;
        float offsetX = 0.0F;
        float offsetY;
        if (shakeLeft > 0.0F) {
            // The vertical offset fades linearly and pulses 10 times a second; with shakeFactor 5,
            // strength 1, duration 1 and delta 0.025, remaining is 0.975, the sine term is
            // sin(π/2)=1, and offsetY is -5·0.975/5·2 = -1.95; since sine+1 lies in 0..2, offsetY
            // is never positive.
            float remaining = Math.max(shakeLeft - delta, 0.0F);
            shakeTimeLeft = remaining;
            float scaled = shakeStrength * remaining;
            float duration = shakeDuration;
            offsetY = (float) (0.0F - shakeFactor * (scaled / duration) / 5.0F * (Math.sin((duration - remaining) * 3.141592653589793 * 20.0) + 1.0));
        } else {
            offsetY = 0.0F;
        }
        float effectLeft = effectTimeLeft;
        if (effectLeft > 0.0F) {
            // left is the current left edge of the camera view; the jittered edge is built from
            // it.
            float left = camera.position.x - camera.viewportWidth / 2.0F;
            float remaining = effectTimeLeft = effectLeft - delta;
            float scaled = effectStrength * remaining / effectDuration;
            float spread = shakeFactor * scaled / 5.0F;
            RandomXS128 rnd = random;
            // target is left moved by up to half of spread either way; it is then clamped to 0
            // through width minus viewport width, and a negative target gives 0.
            float target = (rnd.nextFloat() - 0.5F) * spread + left;
            // Keep the shaken camera inside the screen bounds.
            if (!(target < 0.0F)) {
                int width = screenWidth;
                float viewWidth = camera.viewportWidth;
                if (target > width - viewWidth) {
                    offsetX = width - viewWidth;
                } else {
                    offsetX = target;
                }
            }
            // The offset is the old edge minus the shaken edge; e.g. left 100, spread 10, draw 0.8
            // gives target 103, inside a 1000-wide screen with an 800 view, so offsetX is -3.
            offsetX = left - offsetX;
            // A second draw also pushes the vertical offset down by up to half of spread.
            offsetY -= spread / 2.0F * rnd.nextFloat();
        }
        Vector2 result = offsetResult;
        result.x = offsetX;
        result.y = offsetY;
        return result;
    }

    public abstract void handleInput(Stone stone);

    public void spawnParticle(Tree tree) {
        Projectile projectile = new Projectile(this);
        // RandomXS128.nextInt throws for a bound of zero or less, so randomRange must be positive;
        // particleTexture must also be set before this runs.
        float randomOffset = (float) random.nextInt(randomRange);
        float top = particleTexture.getTop();
        float height = tree.getHeight();
        // (width*3 >> 3) is three eighths of the tree width, e.g. 80 gives 30, to which the tree
        // height is added.
        projectile.spawn((tree.width * 3 >> 3) + height, tree.getHeight(), 0.0F, randomOffset, world, particleLayer, tree.getHeight(), top, messages);
        effectQueue.add(projectile);
        particleEffects.add(projectile);
    }

    public abstract Array<GameObject> getParticleQueue();

    // Picks a random index below count that differs from the previously picked one.
    protected int nextRandomIndex(int count) {
        int index;
        // With count 3 and last pick 2, draws repeat until they give 0 or 1; a count of 0 or 1
        // returns 0 and leaves lastRandomIndex unchanged.
        if (count > 1) {
            int last = lastRandomIndex;

            do {
                index = random.nextInt(count);
            } while (last == index);

            lastRandomIndex = index;
        } else {
            index = 0;
        }

        return index;
    }

    public abstract void handleCommand(Base base);

    protected void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    protected void playMusic(String name, boolean loop, boolean keepIfSame) {
        boolean replace;
        // A case-insensitive match with keepIfSame keeps the current track, and its loop setting,
        // which is applied only when a track is created.
        if (keepIfSame && currentSound != null && name.compareToIgnoreCase(currentSound) == 0) {
            replace = false;
        } else {
            replace = true;
        }

        currentSound = name;
        if (replace && music != null) {
            music.dispose();
            music = null;
        }

        // With music off, the old track is still disposed when replaced but nothing new is loaded
        // or played.
        if (GamePrefs.isMusicEnabled()) {
            // Load or play failures are swallowed; if newMusic throws, music stays null and a
            // later call tries again.
            try {
                if (music == null) {
                    music = Gdx.audio.newMusic(Gdx.files.internal("sounds/" + name));
                    music.setLooping(loop);
                }

                music.play();
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public void onBaseClicked() {
    }

    @Override
    public boolean isReady() {
        boolean ready;
        // True exactly when at least one unit waits in actionQueue.
        if (actionQueue.size > 0) {
            ready = true;
        } else {
            ready = false;
        }

        return ready;
    }

    @Override
    public Array<BaseUnit> getEntries() {
        // Returns the live array, so changes by the caller alter this screen's queue.
        return actionQueue;
    }

    /** A creature's death hands its key to the enemy base (Combatant.setName); it plays no sound. */
    @Override
    public void playSound(String sound) {
        // Forwards the string to particleColor.handleMessage, so particleColor must be set before
        // this is called.
        particleColor.handleMessage(sound);
    }

}
