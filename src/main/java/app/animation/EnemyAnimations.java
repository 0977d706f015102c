/*
 * Supplies enemy, boss and effect animations built from frame sets under game2/, plus the pixel
 * size of each enemy's empty image, through static methods that keep what they produce. Every
 * animation method passes its own key string to animationCache.h. Only when that returns null does
 * it call loadAnimation with a folder, a file prefix, a timing value, a libGDX play mode and a
 * list of frame indices, then pass the result to animationCache.r under the same key and return
 * it. Several methods read one prefix with different index lists, so one frame set yields separate
 * clips such as consecutive attack phases. The get…Empty methods create a Texture only while their
 * field is null, copy its width and height into a private static Vector2 and dispose the Texture
 * at once. Those Texture calls use Gdx.files and a GL context, so they need a running libGDX
 * application on its graphics thread.
 */
package app.animation;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Gdx;

// Enemy animations and empty-frame images, each built on first use and cached afterwards.
public class EnemyAnimations extends GameAssets {

    /**
     * Each Vector2 field below holds the width in x and the height in y, in pixels, of one empty
     * image. It stays null until its get…Empty method first succeeds, and each field is assigned
     * only inside that one method.
     */
    private static Vector2 doctorEmpty;
    private static Vector2 neanEmpty;

    /**
     * Each size in this group comes from a file named after its folder, such as kidala_empty.png
     * or nboss_empty.png, rather than a plain empty.png.
     */
    private static Vector2 kidalaEmpty;
    private static Vector2 kachokEmpty;
    private static Vector2 nDubinaEmpty;
    private static Vector2 nBossEmpty;
    private static Vector2 nWizzardEmpty;

    /**
     * In this group only dendroidEmpty reads a prefixed file, dendroid_empty.png; the others read
     * empty.png in their own folder under game2.
     */
    private static Vector2 dendroidEmpty;
    private static Vector2 frogMagentaEmpty;
    private static Vector2 frogGreenEmpty;
    private static Vector2 hcrabEmpty;
    private static Vector2 fishRedEmpty;
    private static Vector2 fishMagentaEmpty;
    private static Vector2 octopusEmpty;
    private static Vector2 dendroidBossEmpty;
    private static Vector2 stumpEmpty;
    private static Vector2 stumpHeadlessEmpty;
    private static Vector2 dinoPinkEmpty;
    private static Vector2 spiderGreenEmpty;
    private static Vector2 spiderMagentaEmpty;
    private static Vector2 spiderBlackEmpty;

    /**
     * Read from game2/pter_magenta/empty.png by getPterMagentaEmpty.
     */
    private static Vector2 pterMagentaEmpty;

    /**
     * In this group only healerEmpty reads a prefixed file, healer_empty.png; the anubis, mummy,
     * cat and scarab sizes come from plain empty.png files.
     */
    private static Vector2 anubisEmpty;
    private static Vector2 mummyEmpty;
    private static Vector2 catEmpty;
    private static Vector2 scarabEmpty;
    private static Vector2 healerEmpty;

    /**
     * Builds the doctor attack clip from the attack prefix in game2/doctor. The seven-entry list
     * repeats indices 1 and 3, so five distinct indices fill seven slots, and PlayMode.NORMAL
     * plays it once.
     */
    public static Animation<TextureRegion> doctorFight1() {
        // The value h gives for this key decides the path. A non-null animation is returned
        // unchanged, and null leads to the load below. The same literal is passed to r two lines
        // further down.
        Animation<TextureRegion> animation = animationCache.h("doctor_fight1");
        if (animation == null) {
            // Arguments go in a fixed order: folder, file prefix, timing value, play mode, index
            // list. Methods that share a prefix differ only in their index list and key, so
            // editing a list changes just that one clip.
            animation = loadAnimation("game2/doctor", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2, 3, 3, 4});
            // Both paths meet at the single return, so the caller gets an animation whether it
            // came from h or from loadAnimation.
            animationCache.r("doctor_fight1", animation);
        }
        return animation;
    }

    /**
     * A one-entry list {0} with PlayMode.LOOP, so the idle clip keeps showing index 0 of the idle
     * prefix for as long as it is drawn.
     */
    public static Animation<TextureRegion> doctorIdle() {
        Animation<TextureRegion> animation = animationCache.h("doctor_idle");
        if (animation == null) {
            animation = loadAnimation("game2/doctor", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("doctor_idle", animation);
        }
        return animation;
    }

    /**
     * Four consecutive indices 0 to 3 of the death prefix under PlayMode.NORMAL. A libGDX NORMAL
     * animation holds its last frame once its time runs past the end, so the mummy rests on index
     * 3.
     */
    public static Animation<TextureRegion> mummyDeath() {
        Animation<TextureRegion> animation = animationCache.h("mummy_death");
        if (animation == null) {
            animation = loadAnimation("game2/mummy", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3});
            animationCache.r("mummy_death", animation);
        }
        return animation;
    }

    /**
     * Six entries that run 0 to 4 and then step back to index 2, so the attack ends on a middle
     * frame instead of its first or last.
     */
    public static Animation<TextureRegion> mummyFight1() {
        Animation<TextureRegion> animation = animationCache.h("mummy_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/mummy", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 2});
            animationCache.r("mummy_fight1", animation);
        }
        return animation;
    }

    /**
     * Single-index looping clip. Every idle method in this class uses the list {0} with
     * PlayMode.LOOP.
     */
    public static Animation<TextureRegion> mummyIdle() {
        Animation<TextureRegion> animation = animationCache.h("mummy_idle");
        if (animation == null) {
            animation = loadAnimation("game2/mummy", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("mummy_idle", animation);
        }
        return animation;
    }

    /**
     * Eight consecutive indices 0 to 7 under PlayMode.LOOP, so after index 7 the clip wraps
     * straight back to index 0.
     */
    public static Animation<TextureRegion> mummyWalk() {
        Animation<TextureRegion> animation = animationCache.h("mummy_walk");
        if (animation == null) {
            animation = loadAnimation("game2/mummy", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            animationCache.r("mummy_walk", animation);
        }
        return animation;
    }

    /**
     * Returns the pixel size of game2/mummy/empty.png as x = width and y = height. The file is
     * opened only while mummyEmpty is null, so later calls return the same Vector2 object.
     */
    public static Vector2 getMummyEmpty() {
        if (mummyEmpty == null) {
            // A full Texture is created just to read its dimensions. The libGDX Texture
            // constructor needs a current GL context and throws if the file cannot be loaded,
            // which leaves mummyEmpty null so the next call tries again.
            Texture emptyTex = new Texture(Gdx.files.internal("game2/mummy/empty.png"));
            // getWidth and getHeight return ints that are widened to float for the Vector2; a 64
            // by 96 image gives (64.0, 96.0).
            mummyEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            // Disposing right after the read frees the texture memory. Only the two numbers are
            // kept, and nothing is ever drawn from this Texture.
            emptyTex.dispose();
        }
        // The returned Vector2 is mutable and shared. A caller that runs set or scl on it alters
        // the size every later caller sees.
        return mummyEmpty;
    }

    /**
     * Reads the healer_attack prefix from game2/healer under keys that carry a 2. Index 4 appears
     * twice before the final index 5 in this seven-entry list.
     */
    public static Animation<TextureRegion> healer2Fight() {
        Animation<TextureRegion> animation = animationCache.h("healer2_fight");
        if (animation == null) {
            animation = loadAnimation("game2/healer", "healer_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 4, 5});
            animationCache.r("healer2_fight", animation);
        }
        return animation;
    }

    /**
     * Uses the healer_magic prefix but only indices 0 and 1: two entries of 0, then five of 1, so
     * index 1 fills five of the seven slots.
     */
    public static Animation<TextureRegion> healer2Heal() {
        Animation<TextureRegion> animation = animationCache.h("healer2_heal");
        if (animation == null) {
            animation = loadAnimation("game2/healer", "healer_magic", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 1, 1, 1, 1});
            animationCache.r("healer2_heal", animation);
        }
        return animation;
    }

    /**
     * Looping one-index clip from the healer_idle prefix, keyed healer2_idle like the other healer
     * methods.
     */
    public static Animation<TextureRegion> healer2Idle() {
        Animation<TextureRegion> animation = animationCache.h("healer2_idle");
        if (animation == null) {
            animation = loadAnimation("game2/healer", "healer_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("healer2_idle", animation);
        }
        return animation;
    }

    /**
     * Same measure-then-dispose steps as getMummyEmpty, but the file is healer_empty.png inside
     * game2/healer.
     */
    public static Vector2 getHealerEmpty() {
        if (healerEmpty == null) {
            Texture healerEmptyTex = new Texture(Gdx.files.internal("game2/healer/healer_empty.png"));
            healerEmpty = new Vector2(healerEmptyTex.getWidth(), healerEmptyTex.getHeight());
            healerEmptyTex.dispose();
        }
        return healerEmpty;
    }

    /**
     * Indices 0 to 3 of the green spider death prefix, played once. The black and magenta spiders
     * pass the same list on their own folders.
     */
    public static Animation<TextureRegion> spiderGreenDeath() {
        Animation<TextureRegion> animation = animationCache.h("spider_g_death");
        if (animation == null) {
            animation = loadAnimation("game2/spider_green", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3});
            animationCache.r("spider_g_death", animation);
        }
        return animation;
    }

    /**
     * Four entries {0, 1, 1, 2}: three distinct indices with the middle one doubled.
     * spiderBlackFight and spiderMagentaFight pass the identical list.
     */
    public static Animation<TextureRegion> spiderGreenFight1() {
        Animation<TextureRegion> animation = animationCache.h("spider_g_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/spider_green", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2});
            animationCache.r("spider_g_fight1", animation);
        }
        return animation;
    }

    /**
     * Looping one-index idle from game2/spider_green.
     */
    public static Animation<TextureRegion> spiderGreenIdle() {
        Animation<TextureRegion> animation = animationCache.h("spider_g_idle");
        if (animation == null) {
            animation = loadAnimation("game2/spider_green", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("spider_g_idle", animation);
        }
        return animation;
    }

    /**
     * Ten consecutive indices 0 to 9, looped. The walk lists of the black and magenta spiders
     * match this one exactly.
     */
    public static Animation<TextureRegion> spiderGreenWalk() {
        Animation<TextureRegion> animation = animationCache.h("spider_g_walk");
        if (animation == null) {
            animation = loadAnimation("game2/spider_green", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("spider_g_walk", animation);
        }
        return animation;
    }

    /**
     * Measures game2/spider_green/empty.png on the first call and keeps the size in
     * spiderGreenEmpty.
     */
    public static Vector2 getSpiderGreenEmpty() {
        if (spiderGreenEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/spider_green/empty.png"));
            spiderGreenEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return spiderGreenEmpty;
    }



    /**
     * Looping walk over indices 0 to 9 of game2/spider_black. Only the folder and key differ from
     * spiderGreenWalk.
     */
    public static Animation<TextureRegion> spiderBlackWalk() {
        Animation<TextureRegion> animation = animationCache.h("spider_b_walk");
        if (animation == null) {
            animation = loadAnimation("game2/spider_black", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("spider_b_walk", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the black spider.
     */
    public static Animation<TextureRegion> spiderBlackIdle() {
        Animation<TextureRegion> animation = animationCache.h("spider_b_idle");
        if (animation == null) {
            animation = loadAnimation("game2/spider_black", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("spider_b_idle", animation);
        }
        return animation;
    }

    /**
     * Keyed spider_b_fight, without the 1 suffix that spider_g_fight1 carries, while the list {0,
     * 1, 1, 2} is the same as the green spider's.
     */
    public static Animation<TextureRegion> spiderBlackFight() {
        Animation<TextureRegion> animation = animationCache.h("spider_b_fight");
        if (animation == null) {
            animation = loadAnimation("game2/spider_black", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2});
            animationCache.r("spider_b_fight", animation);
        }
        return animation;
    }

    /**
     * Death indices 0 to 3, played once, as for the other two spiders.
     */
    public static Animation<TextureRegion> spiderBlackDeath() {
        Animation<TextureRegion> animation = animationCache.h("spider_b_death");
        if (animation == null) {
            animation = loadAnimation("game2/spider_black", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3});
            animationCache.r("spider_b_death", animation);
        }
        return animation;
    }

    /**
     * Size of game2/spider_black/empty.png, read on the first call and then reused.
     */
    public static Vector2 getSpiderBlackEmpty() {
        if (spiderBlackEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/spider_black/empty.png"));
            spiderBlackEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return spiderBlackEmpty;
    }


    /**
     * Six entries over indices 0 to 4 with index 1 doubled, played once. Files in the nboss folder
     * all carry an nboss_ prefix rather than a plain death or walk.
     */
    public static Animation<TextureRegion> nBossDeath() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_death");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2, 3, 4});
            animationCache.r("n_boss_death", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from the nboss_idle prefix.
     */
    public static Animation<TextureRegion> nBossIdle() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_idle");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("n_boss_idle", animation);
        }
        return animation;
    }

    /**
     * A separate one-index looping clip from the nboss_sitting prefix; it differs from nBossIdle
     * only in prefix and key.
     */
    public static Animation<TextureRegion> nBossSitting() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_sitting");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_sitting", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("n_boss_sitting", animation);
        }
        return animation;
    }

    /**
     * Two entries {0, 1} played once. Under PlayMode.NORMAL the clip then rests on index 1.
     */
    public static Animation<TextureRegion> nBossStandUp() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_standup");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_stand_up", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1});
            animationCache.r("n_boss_standup", animation);
        }
        return animation;
    }

    /**
     * First of two clips cut from the nboss_attack prefix: {0, 0, 3, 4, 5} skips indices 1 and 2
     * and ends on 5.
     */
    public static Animation<TextureRegion> nBossFight1() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 3, 4, 5});
            animationCache.r("n_boss_fight1", animation);
        }
        return animation;
    }

    /**
     * Second cut of nboss_attack. It starts on index 5, where nBossFight1 stops, holds 6 for two
     * entries and runs back down through 3, 2 and 1. Its key differs from nBossFight1's, so the
     * two lists are stored apart.
     */
    public static Animation<TextureRegion> nBossFight2() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_fight2");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{5, 6, 6, 3, 2, 1});
            animationCache.r("n_boss_fight2", animation);
        }
        return animation;
    }

    /**
     * Eight consecutive indices 0 to 7 of nboss_walk, looped.
     */
    public static Animation<TextureRegion> nBossWalk() {
        Animation<TextureRegion> animation = animationCache.h("n_boss_walk");
        if (animation == null) {
            animation = loadAnimation("game2/nboss", "nboss_walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            animationCache.r("n_boss_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/nboss/nboss_empty.png, kept in nBossEmpty after the first call.
     */
    public static Vector2 getNBossEmpty() {
        if (nBossEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/nboss/nboss_empty.png"));
            nBossEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return nBossEmpty;
    }


    /**
     * The shared spider attack list {0, 1, 1, 2} read from game2/spider_magenta, played once.
     */
    public static Animation<TextureRegion> spiderMagentaFight() {
        Animation<TextureRegion> animation = animationCache.h("spider_m_fight");
        if (animation == null) {
            animation = loadAnimation("game2/spider_magenta", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2});
            animationCache.r("spider_m_fight", animation);
        }
        return animation;
    }

    /**
     * Indices 0 to 3 of the magenta spider's death prefix, played once.
     */
    public static Animation<TextureRegion> spiderMagentaDeath() {
        Animation<TextureRegion> animation = animationCache.h("spider_m_death");
        if (animation == null) {
            animation = loadAnimation("game2/spider_magenta", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3});
            animationCache.r("spider_m_death", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the magenta spider.
     */
    public static Animation<TextureRegion> spiderMagentaIdle() {
        Animation<TextureRegion> animation = animationCache.h("spider_m_idle");
        if (animation == null) {
            animation = loadAnimation("game2/spider_magenta", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("spider_m_idle", animation);
        }
        return animation;
    }

    /**
     * Ten-index looping walk, identical in shape to the green and black spider walks.
     */
    public static Animation<TextureRegion> spiderMagentaWalk() {
        Animation<TextureRegion> animation = animationCache.h("spider_m_walk");
        if (animation == null) {
            animation = loadAnimation("game2/spider_magenta", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("spider_m_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/spider_magenta/empty.png, read on the first call and then reused.
     */
    public static Vector2 getSpiderMagentaEmpty() {
        if (spiderMagentaEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/spider_magenta/empty.png"));
            spiderMagentaEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return spiderMagentaEmpty;
    }

    /**
     * One index from the doctor prefix in game2/spider_web, with PlayMode.NORMAL rather than LOOP.
     * With a single entry, both modes show index 0.
     */
    public static Animation<TextureRegion> webbedDoctor() {
        Animation<TextureRegion> animation = animationCache.h("webbed_doctor");
        if (animation == null) {
            animation = loadAnimation("game2/spider_web", "doctor", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0});
            animationCache.r("webbed_doctor", animation);
        }
        return animation;
    }

    /**
     * Same shape as webbedDoctor, using the archer prefix in the spider_web folder.
     */
    public static Animation<TextureRegion> webbedArcher() {
        Animation<TextureRegion> animation = animationCache.h("webbed_archer");
        if (animation == null) {
            animation = loadAnimation("game2/spider_web", "archer", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0});
            animationCache.r("webbed_archer", animation);
        }
        return animation;
    }

    /**
     * Same shape again, using the warrior prefix in the spider_web folder.
     */
    public static Animation<TextureRegion> webbedWarrior() {
        Animation<TextureRegion> animation = animationCache.h("webbed_warrior");
        if (animation == null) {
            animation = loadAnimation("game2/spider_web", "warrior", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0});
            animationCache.r("webbed_warrior", animation);
        }
        return animation;
    }

    /**
     * Three entries 0 to 2 with a timing value of 0.15f. No other method here uses 0.15f; it is
     * 1.5 times the usual 0.1f.
     */
    public static Animation<TextureRegion> spiderWeb() {
        Animation<TextureRegion> animation = animationCache.h("spider_web");
        if (animation == null) {
            animation = loadAnimation("game2/spider_web", "web", 0.15f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2});
            animationCache.r("spider_web", animation);
        }
        return animation;
    }

    /**
     * Size of game2/fish_red/empty.png, read on the first call.
     */
    public static Vector2 getFishRedEmpty() {
        if (fishRedEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/fish_red/empty.png"));
            fishRedEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return fishRedEmpty;
    }

    /**
     * Size of game2/fish_magenta/empty.png, read on the first call.
     */
    public static Vector2 getFishMagentaEmpty() {
        if (fishMagentaEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/fish_magenta/empty.png"));
            fishMagentaEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return fishMagentaEmpty;
    }

    /**
     * {0, 0, 1, 2}: index 0 doubled at the start, then 1 and 2, played once. fishRedDeath uses the
     * same list.
     */
    public static Animation<TextureRegion> fishMagentaDeath() {
        Animation<TextureRegion> animation = animationCache.h("fish_magenta_death");
        if (animation == null) {
            animation = loadAnimation("game2/fish_magenta", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("fish_magenta_death", animation);
        }
        return animation;
    }

    /**
     * Red fish death with the same four-entry list as the magenta fish.
     */
    public static Animation<TextureRegion> fishRedDeath() {
        Animation<TextureRegion> animation = animationCache.h("fish_red_death");
        if (animation == null) {
            animation = loadAnimation("game2/fish_red", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("fish_red_death", animation);
        }
        return animation;
    }

    /**
     * Three entries {0, 0, 1}. Along with fishMagentaFight1 and pterMagentaFight1, this is the
     * shortest attack list here after scarabFire's single entry.
     */
    public static Animation<TextureRegion> fishRedFight1() {
        Animation<TextureRegion> animation = animationCache.h("fish_red_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/fish_red", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1});
            animationCache.r("fish_red_fight1", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the red fish.
     */
    public static Animation<TextureRegion> fishRedIdle() {
        Animation<TextureRegion> animation = animationCache.h("fish_red_idle");
        if (animation == null) {
            animation = loadAnimation("game2/fish_red", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("fish_red_idle", animation);
        }
        return animation;
    }

    /**
     * Four consecutive indices 0 to 3, looped.
     */
    public static Animation<TextureRegion> fishRedWalk() {
        Animation<TextureRegion> animation = animationCache.h("fish_red_walk");
        if (animation == null) {
            animation = loadAnimation("game2/fish_red", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3});
            animationCache.r("fish_red_walk", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the magenta fish.
     */
    public static Animation<TextureRegion> fishMagentaIdle() {
        Animation<TextureRegion> animation = animationCache.h("fish_magenta_idle");
        if (animation == null) {
            animation = loadAnimation("game2/fish_magenta", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("fish_magenta_idle", animation);
        }
        return animation;
    }

    /**
     * Four-index looping walk, matching fishRedWalk on the magenta folder.
     */
    public static Animation<TextureRegion> fishMagentaWalk() {
        Animation<TextureRegion> animation = animationCache.h("fish_magenta_walk");
        if (animation == null) {
            animation = loadAnimation("game2/fish_magenta", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3});
            animationCache.r("fish_magenta_walk", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1}, the same short attack list as the red fish.
     */
    public static Animation<TextureRegion> fishMagentaFight1() {
        Animation<TextureRegion> animation = animationCache.h("fish_magenta_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/fish_magenta", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1});
            animationCache.r("fish_magenta_fight1", animation);
        }
        return animation;
    }

    /**
     * Size of game2/hcrab/empty.png, kept in hcrabEmpty after the first call.
     */
    public static Vector2 getHcrabEmpty() {
        if (hcrabEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/hcrab/empty.png"));
            hcrabEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return hcrabEmpty;
    }

    /**
     * Five consecutive indices 0 to 4, with no repeats, played once.
     */
    public static Animation<TextureRegion> hcrabFight1() {
        Animation<TextureRegion> animation = animationCache.h("hcrab_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/hcrab", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("hcrab_fight1", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for hcrab.
     */
    public static Animation<TextureRegion> hcrabIdle() {
        Animation<TextureRegion> animation = animationCache.h("hcrab_idle");
        if (animation == null) {
            animation = loadAnimation("game2/hcrab", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("hcrab_idle", animation);
        }
        return animation;
    }

    /**
     * Seven consecutive indices 0 to 6, looped.
     */
    public static Animation<TextureRegion> hcrabWalk() {
        Animation<TextureRegion> animation = animationCache.h("hcrab_walk");
        if (animation == null) {
            animation = loadAnimation("game2/hcrab", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6});
            animationCache.r("hcrab_walk", animation);
        }
        return animation;
    }

    /**
     * Two entries {0, 1} played once, so the clip rests on index 1.
     */
    public static Animation<TextureRegion> hcrabDeath() {
        Animation<TextureRegion> animation = animationCache.h("hcrab_death");
        if (animation == null) {
            animation = loadAnimation("game2/hcrab", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1});
            animationCache.r("hcrab_death", animation);
        }
        return animation;
    }

    /**
     * Looping six-index clip keyed as move, not walk, with a timing value of 0.08f instead of the
     * usual 0.1f. frogGreenMove mirrors it.
     */
    public static Animation<TextureRegion> frogMagentaMove() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_move");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "move", 0.08f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("frog_magenta_move", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the magenta frog.
     */
    public static Animation<TextureRegion> frogMagentaIdle() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_idle");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("frog_magenta_idle", animation);
        }
        return animation;
    }

    /**
     * Five entries played once at 0.07f. frogMagentaBigJump reads a separate big_jump prefix with
     * seven entries at the same 0.07f.
     */
    public static Animation<TextureRegion> frogMagentaJump() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_jump");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "jump", 0.07f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("frog_magenta_jump", animation);
        }
        return animation;
    }

    /**
     * Six entries {0, 1, 2, 3, 3, 2} with a 0.05f timing value, half the 0.1f most clips use. The
     * list climbs to 3, holds it and steps back to 2.
     */
    public static Animation<TextureRegion> frogMagentaFight1() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "attack", 0.05f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 2});
            animationCache.r("frog_magenta_fight1", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1}: index 0 doubled, then 1, played once.
     */
    public static Animation<TextureRegion> frogMagentaDeath() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_death");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1});
            animationCache.r("frog_magenta_death", animation);
        }
        return animation;
    }

    /**
     * Seven consecutive indices of big_jump at 0.07f, played once. Among these methods, only the
     * magenta frog has this clip.
     */
    public static Animation<TextureRegion> frogMagentaBigJump() {
        Animation<TextureRegion> animation = animationCache.h("frog_magenta_big_jump");
        if (animation == null) {
            animation = loadAnimation("game2/frog_magenta", "big_jump", 0.07f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6});
            animationCache.r("frog_magenta_big_jump", animation);
        }
        return animation;
    }

    /**
     * Size of game2/frog_magenta/empty.png, read on the first call.
     */
    public static Vector2 getFrogMagentaEmpty() {
        if (frogMagentaEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/frog_magenta/empty.png"));
            frogMagentaEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return frogMagentaEmpty;
    }

    /**
     * Six-index looping move at 0.08f, the green counterpart of frogMagentaMove.
     */
    public static Animation<TextureRegion> frogGreenMove() {
        Animation<TextureRegion> animation = animationCache.h("frog_green_move");
        if (animation == null) {
            animation = loadAnimation("game2/frog_green", "move", 0.08f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("frog_green_move", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the green frog.
     */
    public static Animation<TextureRegion> frogGreenIdle() {
        Animation<TextureRegion> animation = animationCache.h("frog_green_idle");
        if (animation == null) {
            animation = loadAnimation("game2/frog_green", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("frog_green_idle", animation);
        }
        return animation;
    }

    /**
     * Five entries at 0.07f, played once, like frogMagentaJump.
     */
    public static Animation<TextureRegion> frogGreenJump() {
        Animation<TextureRegion> animation = animationCache.h("frog_green_jump");
        if (animation == null) {
            animation = loadAnimation("game2/frog_green", "jump", 0.07f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("frog_green_jump", animation);
        }
        return animation;
    }

    /**
     * Same {0, 1, 2, 3, 3, 2} list at 0.05f as the magenta frog's attack.
     */
    public static Animation<TextureRegion> frogGreenFight1() {
        Animation<TextureRegion> animation = animationCache.h("frog_green_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/frog_green", "attack", 0.05f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 2});
            animationCache.r("frog_green_fight1", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1}, played once, matching frogMagentaDeath.
     */
    public static Animation<TextureRegion> frogGreenDeath() {
        Animation<TextureRegion> animation = animationCache.h("frog_green_death");
        if (animation == null) {
            animation = loadAnimation("game2/frog_green", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1});
            animationCache.r("frog_green_death", animation);
        }
        return animation;
    }

    /**
     * Size of game2/frog_green/empty.png, read on the first call.
     */
    public static Vector2 getFrogGreenEmpty() {
        if (frogGreenEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/frog_green/empty.png"));
            frogGreenEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return frogGreenEmpty;
    }

    /**
     * Size of dendroid_empty.png in game2/dendroid; unlike most enemies, the file name carries the
     * folder prefix.
     */
    public static Vector2 getDendroidEmpty() {
        if (dendroidEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/dendroid/dendroid_empty.png"));
            dendroidEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return dendroidEmpty;
    }

    /**
     * Ten entries of the dendroid_attack_n prefix: index 0 doubled, then 1 to 8. It stops on 8,
     * and dendroidThrowNean begins at that same index.
     */
    public static Animation<TextureRegion> dendroidTakeNean() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_take_nean");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_attack_n", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3, 4, 5, 6, 7, 8});
            animationCache.r("dendroid_take_nean", animation);
        }
        return animation;
    }

    /**
     * Looping ten-index walk from dendroid_walk_hand_n. dendroidWalkHand reads dendroid_walk_hand,
     * the same name without the _n ending.
     */
    public static Animation<TextureRegion> dendroidWalkNeanHand() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_walk_nean_hand");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_walk_hand_n", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("dendroid_walk_nean_hand", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from dendroid_idle_hand_n.
     */
    public static Animation<TextureRegion> dendroidIdleNeanHand() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_idle_nean_hand");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_idle_hand_n", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_idle_nean_hand", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from dendroid_idle_hand, the counterpart without _n.
     */
    public static Animation<TextureRegion> dendroidIdleHand() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_idle_hand");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_idle_hand", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_idle_hand", animation);
        }
        return animation;
    }

    /**
     * Looping ten-index walk from dendroid_walk_hand.
     */
    public static Animation<TextureRegion> dendroidWalkHand() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_walk_hand");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_walk_hand", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("dendroid_walk_hand", animation);
        }
        return animation;
    }

    /**
     * Second cut of dendroid_attack_n: {8, 9, 9, 10, 11, 12, 13}, seven entries. Together with
     * dendroidTakeNean, the two lists span indices 0 to 13 and share index 8.
     */
    public static Animation<TextureRegion> dendroidThrowNean() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_throw_nean");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_attack_n", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{8, 9, 9, 10, 11, 12, 13});
            animationCache.r("dendroid_throw_nean", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from dendroid_idle.
     */
    public static Animation<TextureRegion> dendroidIdle() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_idle");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_idle", animation);
        }
        return animation;
    }

    /**
     * Upper half of dendroid_attack: {5, 5, 6, 7, 8, 9}. dendroidFight1 covers 0 to 4, so the two
     * lists split indices 0 to 9 with no overlap.
     */
    public static Animation<TextureRegion> dendroidFight2() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_fight2");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{5, 5, 6, 7, 8, 9});
            animationCache.r("dendroid_fight2", animation);
        }
        return animation;
    }


    /**
     * Ten consecutive indices 0 to 9 of dendroid_walk, looped.
     */
    public static Animation<TextureRegion> dendroidWalk() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_walk");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("dendroid_walk", animation);
        }
        return animation;
    }
    /**
     * Indices 0 to 3 of dendroid_death, played once and resting on 3.
     */
    public static Animation<TextureRegion> dendroidDeath() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_death");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3});
            animationCache.r("dendroid_death", animation);
        }
        return animation;
    }

    /**
     * Lower half of dendroid_attack, {0, 0, 1, 2, 3, 4}, with index 0 doubled. It ends one index
     * below where dendroidFight2 starts.
     */
    public static Animation<TextureRegion> dendroidFight1() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid", "dendroid_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3, 4});
            animationCache.r("dendroid_fight1", animation);
        }
        return animation;
    }

    /**
     * Ten consecutive indices 0 to 9 of the walk prefix, looped.
     */
    public static Animation<TextureRegion> dinoPinkWalk() {
        Animation<TextureRegion> animation = animationCache.h("dino_pink_walk");
        if (animation == null) {
            animation = loadAnimation("game2/dino_pink", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("dino_pink_walk", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for dino_pink.
     */
    public static Animation<TextureRegion> dinoPinkIdle() {
        Animation<TextureRegion> animation = animationCache.h("dino_pink_idle");
        if (animation == null) {
            animation = loadAnimation("game2/dino_pink", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dino_pink_idle", animation);
        }
        return animation;
    }

    /**
     * Keyed fire but reads the attack1 prefix: ten consecutive indices 0 to 9, played once.
     * dinoPinkFight reads attack2 instead.
     */
    public static Animation<TextureRegion> dinoPinkFire() {
        Animation<TextureRegion> animation = animationCache.h("dino_pink_fire");
        if (animation == null) {
            animation = loadAnimation("game2/dino_pink", "attack1", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("dino_pink_fire", animation);
        }
        return animation;
    }

    /**
     * Five consecutive indices 0 to 4 of death, played once.
     */
    public static Animation<TextureRegion> dinoPinkDeath() {
        Animation<TextureRegion> animation = animationCache.h("dino_pink_death");
        if (animation == null) {
            animation = loadAnimation("game2/dino_pink", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("dino_pink_death", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2, 3} from attack2: five entries with index 0 doubled.
     */
    public static Animation<TextureRegion> dinoPinkFight() {
        Animation<TextureRegion> animation = animationCache.h("dino_pink_fight");
        if (animation == null) {
            animation = loadAnimation("game2/dino_pink", "attack2", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3});
            animationCache.r("dino_pink_fight", animation);
        }
        return animation;
    }

    /**
     * Size of game2/dino_pink/empty.png, read on the first call.
     */
    public static Vector2 getDinoPinkEmpty() {
        if (dinoPinkEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/dino_pink/empty.png"));
            dinoPinkEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return dinoPinkEmpty;
    }

    /**
     * Eight entries: indices 0 to 6 with 3 doubled. All three octopus hand attacks and the stone
     * variant use this exact list on their own prefixes.
     */
    public static Animation<TextureRegion> octopusBossHand2Fight() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand2_fight");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand2_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 4, 5, 6});
            animationCache.r("octopus_boss_hand2_fight", animation);
        }
        return animation;
    }

    /**
     * Same eight-entry list as octopusBossHand2Fight, read from hand2_attack_stone instead of
     * hand2_attack. Only hand 2 has this stone variant here.
     */
    public static Animation<TextureRegion> octopusBossHand2Fire() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand2_fire");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand2_attack_stone", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 4, 5, 6});
            animationCache.r("octopus_boss_hand2_fire", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from hand2_idle.
     */
    public static Animation<TextureRegion> octopusBossHand2Idle() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand2_idle");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand2_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("octopus_boss_hand2_idle", animation);
        }
        return animation;
    }

    /**
     * hand3_attack with the shared eight-entry octopus hand list.
     */
    public static Animation<TextureRegion> octopusBossHand3Fight() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand3_fight");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand3_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 4, 5, 6});
            animationCache.r("octopus_boss_hand3_fight", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from hand3_idle.
     */
    public static Animation<TextureRegion> octopusBossHand3Idle() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand3_idle");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand3_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("octopus_boss_hand3_idle", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the octopus body, separate from the three hand idles.
     */
    public static Animation<TextureRegion> octopusBossIdle() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_idle");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("octopus_boss_idle", animation);
        }
        return animation;
    }

    /**
     * Despite the death in its name, this is a single-index LOOP clip from the druid prefix, keyed
     * octopus_death_druid.
     */
    public static Animation<TextureRegion> octopusDeathDruid() {
        Animation<TextureRegion> animation = animationCache.h("octopus_death_druid");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "druid", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("octopus_death_druid", animation);
        }
        return animation;
    }

    /**
     * Two entries {0, 1} played once, resting on index 1.
     */
    public static Animation<TextureRegion> octopusBossDeath() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_death");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1});
            animationCache.r("octopus_boss_death", animation);
        }
        return animation;
    }

    /**
     * hand1_attack with the same eight-entry list as the other hands.
     */
    public static Animation<TextureRegion> octopusBossHand1Fight() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand1_fight");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand1_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 3, 4, 5, 6});
            animationCache.r("octopus_boss_hand1_fight", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from hand1_idle.
     */
    public static Animation<TextureRegion> octopusBossHand1Idle() {
        Animation<TextureRegion> animation = animationCache.h("octopus_boss_hand1_idle");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "hand1_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("octopus_boss_hand1_idle", animation);
        }
        return animation;
    }

    /**
     * Size of game2/octopus/empty.png, read on the first call.
     */
    public static Vector2 getOctopusEmpty() {
        if (octopusEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/octopus/empty.png"));
            octopusEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return octopusEmpty;
    }

    /**
     * Six consecutive indices of stone_octopus_boom from the octopus folder, played once and
     * ending on index 5.
     */
    public static Animation<TextureRegion> stoneOctopusBoom() {
        Animation<TextureRegion> animation = animationCache.h("stone_octopus_boom");
        if (animation == null) {
            animation = loadAnimation("game2/octopus", "stone_octopus_boom", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("stone_octopus_boom", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2} from handr_attack: four entries over three indices, played once.
     */
    public static Animation<TextureRegion> dendroidBossRhandFight() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_rhand_fight");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "handr_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("dendroid_boss_rhand_fight", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from handr_idle.
     */
    public static Animation<TextureRegion> dendroidBossRhandIdle() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_rhand_idle");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "handr_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_boss_rhand_idle", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from handl_idle.
     */
    public static Animation<TextureRegion> dendroidBossLhandIdle() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_lhand_idle");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "handl_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_boss_lhand_idle", animation);
        }
        return animation;
    }

    /**
     * {0, 1, 1, 2, 3, 4} from handl_attack. The left hand's six entries are longer than the right
     * hand's four.
     */
    public static Animation<TextureRegion> dendroidBossLhandFight() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_lhand_fight");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "handl_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2, 3, 4});
            animationCache.r("dendroid_boss_lhand_fight", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from eye_idle.
     */
    public static Animation<TextureRegion> dendroidBossEyeIdle() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_eye_idle");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "eye_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("dendroid_boss_eye_idle", animation);
        }
        return animation;
    }

    /**
     * Two entries {0, 1} of eye_death, played once.
     */
    public static Animation<TextureRegion> dendroidBossEyeDeath() {
        Animation<TextureRegion> animation = animationCache.h("dendroid_boss_eye_death");
        if (animation == null) {
            animation = loadAnimation("game2/dendroid_boss", "eye_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1});
            animationCache.r("dendroid_boss_eye_death", animation);
        }
        return animation;
    }

    /**
     * Size of game2/dendroid_boss/empty.png, read on the first call.
     */
    public static Vector2 getDendroidBossEmpty() {
        if (dendroidBossEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/dendroid_boss/empty.png"));
            dendroidBossEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return dendroidBossEmpty;
    }

    /**
     * {0, 1, 1, 2} from n_dubina_death, played once, with index 1 doubled.
     */
    public static Animation<TextureRegion> nDubinaDeath() { //n_dubina_death
        Animation<TextureRegion> animation = animationCache.h("n_dubina_death");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2});
            animationCache.r("n_dubina_death", animation);
        }
        return animation;
    }

    /**
     * First of three cuts from n_dubina_attack: indices 0 to 3 with 1 doubled. nDubinaFight2 and
     * nDubinaFight3 take 4 to 6 and 7 to 10, so together they cover 0 to 10 without overlap.
     */
    public static Animation<TextureRegion> nDubinaFight1() { //n_dubina_fight1
        Animation<TextureRegion> animation = animationCache.h("n_dubina_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2, 3});
            animationCache.r("n_dubina_fight1", animation);
        }
        return animation;
    }

    /**
     * {4, 5, 6, 6, 5}: climbs to 6, holds it and ends one step back on 5.
     */
    public static Animation<TextureRegion> nDubinaFight2() { //n_dubina_fight2
        Animation<TextureRegion> animation = animationCache.h("n_dubina_fight2");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{4, 5, 6, 6, 5});
            animationCache.r("n_dubina_fight2", animation);
        }
        return animation;
    }

    /**
     * {7, 7, 8, 9, 10}: the top slice of n_dubina_attack, with its first index doubled.
     */
    public static Animation<TextureRegion> nDubinaFight3() { //n_dubina_fight3
        Animation<TextureRegion> animation = animationCache.h("n_dubina_fight3");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{7, 7, 8, 9, 10});
            animationCache.r("n_dubina_fight3", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from n_dubina_idle.
     */
    public static Animation<TextureRegion> nDubinaIdle() { //n_dubina_idle
        Animation<TextureRegion> animation = animationCache.h("n_dubina_idle");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("n_dubina_idle", animation);
        }
        return animation;
    }

    /**
     * Six consecutive indices 0 to 5 of n_dubina_walk, looped.
     */
    public static Animation<TextureRegion> nDubinaWalk() { //n_dubina_walk
        Animation<TextureRegion> animation = animationCache.h("n_dubina_walk");
        if (animation == null) {
            animation = loadAnimation("game2/n_dubina", "n_dubina_walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("n_dubina_walk", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2} from n_wizzard_death, played once.
     */
    public static Animation<TextureRegion> nWizzardDeath() { //n_wizzard_death
        Animation<TextureRegion> animation = animationCache.h("n_wizzard_death");
        if (animation == null) {
            animation = loadAnimation("game2/n_wizzard", "n_wizzard_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("n_wizzard_death", animation);
        }
        return animation;
    }

    /**
     * Second slice of n_wizzard_attack, {3, 4, 4, 4, 5, 6}, with index 4 three times. nWizzardFire
     * uses the lower indices 0 to 2.
     */
    public static Animation<TextureRegion> nWizzardFight() { //n_wizzard_fight
        Animation<TextureRegion> animation = animationCache.h("n_wizzard_fight");
        if (animation == null) {
            animation = loadAnimation("game2/n_wizzard", "n_wizzard_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{3, 4, 4, 4, 5, 6});
            animationCache.r("n_wizzard_fight", animation);
        }
        return animation;
    }

    /**
     * {0, 1, 2, 2, 2, 0} from n_wizzard_attack. It holds index 2 for three entries and ends back
     * on 0, so under NORMAL the clip rests on its starting index.
     */
    public static Animation<TextureRegion> nWizzardFire() { //n_wizzard_fire
        Animation<TextureRegion> animation = animationCache.h("n_wizzard_fire");
        if (animation == null) {
            animation = loadAnimation("game2/n_wizzard", "n_wizzard_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 2, 2, 0});
            animationCache.r("n_wizzard_fire", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from n_wizzard_idle.
     */
    public static Animation<TextureRegion> nWizzardIdle() { //n_wizzard_idle
        Animation<TextureRegion> animation = animationCache.h("n_wizzard_idle");
        if (animation == null) {
            animation = loadAnimation("game2/n_wizzard", "n_wizzard_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("n_wizzard_idle", animation);
        }
        return animation;
    }

    /**
     * Eight consecutive indices 0 to 7 of n_wizzard_walk, looped.
     */
    public static Animation<TextureRegion> nWizzardWalk() { //n_wizzard_walk
        Animation<TextureRegion> animation = animationCache.h("n_wizzard_walk");
        if (animation == null) {
            animation = loadAnimation("game2/n_wizzard", "n_wizzard_walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            animationCache.r("n_wizzard_walk", animation);
        }
        return animation;
    }


    /**
     * Size of n_dubina_empty.png in game2/n_dubina, read on the first call.
     */
    public static Vector2 getNDubinaEmpty() {
        if (nDubinaEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/n_dubina/n_dubina_empty.png"));
            nDubinaEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return nDubinaEmpty;
    }

    /**
     * Size of n_wizzard_empty.png in game2/n_wizzard, read on the first call.
     */
    public static Vector2 getNWizzardEmpty() {
        if (nWizzardEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/n_wizzard/n_wizzard_empty.png"));
            nWizzardEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return nWizzardEmpty;
    }


    /**
     * One-index looping idle for the cat.
     */
    public static Animation<TextureRegion> catIdle() {
        Animation<TextureRegion> animation = animationCache.h("cat_idle");
        if (animation == null) {
            animation = loadAnimation("game2/cat", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("cat_idle", animation);
        }
        return animation;
    }

    /**
     * Seven consecutive indices 0 to 6, looped.
     */
    public static Animation<TextureRegion> catWalk() {
        Animation<TextureRegion> animation = animationCache.h("cat_walk");
        if (animation == null) {
            animation = loadAnimation("game2/cat", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6});
            animationCache.r("cat_walk", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2, 3}: index 0 doubled, played once and resting on 3.
     */
    public static Animation<TextureRegion> catDeath() {
        Animation<TextureRegion> animation = animationCache.h("cat_death");
        if (animation == null) {
            animation = loadAnimation("game2/cat", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3});
            animationCache.r("cat_death", animation);
        }
        return animation;
    }

    /**
     * Seventeen entries: indices 0 to 8, then 2 to 8 again, then a final 2. The run 2 to 8 plays
     * twice and the clip ends on index 2, or 1.7f in total if each entry takes the 0.1f timing
     * value.
     */
    public static Animation<TextureRegion> catFight1() {
        Animation<TextureRegion> animation = animationCache.h("cat_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/cat", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 2, 3, 4, 5, 6, 7, 8, 2});
            animationCache.r("cat_fight1", animation);
        }
        return animation;
    }

    /**
     * Size of game2/cat/empty.png, read on the first call.
     */
    public static Vector2 getCatEmpty() {
        if (catEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/cat/empty.png"));
            catEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return catEmpty;
    }

    /**
     * Five consecutive indices 0 to 4 of gold_death, played once.
     */
    public static Animation<TextureRegion> anubisGoldDeath() {
        Animation<TextureRegion> animation = animationCache.h("anubis_gold_death");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "gold_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("anubis_gold_death", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from gold_idle.
     */
    public static Animation<TextureRegion> anubisGoldIdle() {
        Animation<TextureRegion> animation = animationCache.h("anubis_gold_idle");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "gold_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("anubis_gold_idle", animation);
        }
        return animation;
    }

    /**
     * Eleven consecutive indices 0 to 10 from the to_normal prefix, played once and resting on
     * index 10.
     */
    public static Animation<TextureRegion> anubisConvertToNormal() {
        Animation<TextureRegion> animation = animationCache.h("anubis_convert_to_normal");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "to_normal", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            animationCache.r("anubis_convert_to_normal", animation);
        }
        return animation;
    }

    /**
     * Five consecutive indices 0 to 4 from the boom_anubis prefix, played once.
     */
    public static Animation<TextureRegion> anubisBoom() {
        Animation<TextureRegion> animation = animationCache.h("anubis_boom");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "boom_anubis", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("anubis_boom", animation);
        }
        return animation;
    }

    /**
     * Eleven indices 0 to 10 of normal_death, more than twice the five entries of anubisGoldDeath.
     */
    public static Animation<TextureRegion> anubisNormalDeath() {
        Animation<TextureRegion> animation = animationCache.h("anubis_normal_death");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "normal_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            animationCache.r("anubis_normal_death", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from normal_idle.
     */
    public static Animation<TextureRegion> anubisNormalIdle() {
        Animation<TextureRegion> animation = animationCache.h("anubis_normal_idle");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "normal_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("anubis_normal_idle", animation);
        }
        return animation;
    }

    /**
     * Reads the plain attack prefix, indices 0 to 4, played once. It has no gold_ or normal_ part,
     * so it is the single fire clip among the anubis methods.
     */
    public static Animation<TextureRegion> anubisFire() {
        Animation<TextureRegion> animation = animationCache.h("anubis_fire");
        if (animation == null) {
            animation = loadAnimation("game2/anubis", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4});
            animationCache.r("anubis_fire", animation);
        }
        return animation;
    }

    /**
     * Size of game2/anubis/empty.png, read on the first call.
     */
    public static Vector2 getAnubisEmpty() {
        if (anubisEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/anubis/empty.png"));
            anubisEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return anubisEmpty;
    }

    /**
     * Eight consecutive indices 0 to 7 of the doctor walk prefix, looped.
     */
    public static Animation<TextureRegion> doctorWalk() {
        Animation<TextureRegion> animation = animationCache.h("doctor_walk");
        if (animation == null) {
            animation = loadAnimation("game2/doctor", "walk", 0.1f, Animation.PlayMode.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            animationCache.r("doctor_walk", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 1, 2}: indices 0 and 1 each doubled before 2, played once. neanDeath uses the same
     * list.
     */
    public static Animation<TextureRegion> doctorDeath() {
        Animation<TextureRegion> animation = animationCache.h("doctor_death");
        if (animation == null) {
            animation = loadAnimation("game2/doctor", "death", 0.1f, Animation.PlayMode.NORMAL, new int[]{0, 0, 1, 1, 2});
            animationCache.r("doctor_death", animation);
        }
        return animation;
    }

    /**
     * Keyed heal but reads the magic prefix: eight entries 0 to 6 with index 5 doubled, played
     * once.
     */
    public static Animation<TextureRegion> doctorHeal() {
        Animation<TextureRegion> animation = animationCache.h("doctor_heal");
        if (animation == null) {
            animation = loadAnimation("game2/doctor", "magic", 0.1f, Animation.PlayMode.NORMAL, new int[]{0, 1, 2, 3, 4, 5, 5, 6});
            animationCache.r("doctor_heal", animation);
        }
        return animation;
    }

    /**
     * Size of game2/doctor/empty.png, kept in doctorEmpty after the first call.
     */
    public static Vector2 getDoctorEmpty() {
        if (doctorEmpty == null) {
            Texture doctorEmptyTex = new Texture(Gdx.files.internal("game2/doctor/empty.png"));
            doctorEmpty = new Vector2(doctorEmptyTex.getWidth(), doctorEmptyTex.getHeight());
            doctorEmptyTex.dispose();
        }
        return doctorEmpty;
    }

    /**
     * One-index looping clip from nean_catch_helicopter.
     */
    public static Animation<TextureRegion> neanCatchHelicopter() {
        Animation<TextureRegion> animation = animationCache.h("nean_catch_helicopter");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_catch_helicopter", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("nean_catch_helicopter", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 1, 2} from nean_death, the same list as doctorDeath.
     */
    public static Animation<TextureRegion> neanDeath() {
        Animation<TextureRegion> animation = animationCache.h("nean_death");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 1, 2});
            animationCache.r("nean_death", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2, 3, 4} from nean_attack: six entries with index 0 doubled, played once.
     */
    public static Animation<TextureRegion> neanFight1() {
        Animation<TextureRegion> animation = animationCache.h("nean_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3, 4});
            animationCache.r("nean_fight1", animation);
        }
        return animation;
    }

    /**
     * One-index looping clip from nean_fly.
     */
    public static Animation<TextureRegion> neanFly() {
        Animation<TextureRegion> animation = animationCache.h("nean_fly");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_fly", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("nean_fly", animation);
        }
        return animation;
    }


    /**
     * One-index looping idle from nean_idle.
     */
    public static Animation<TextureRegion> neanIdle() {
        Animation<TextureRegion> animation = animationCache.h("nean_idle");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("nean_idle", animation);
        }
        return animation;
    }

    /**
     * Keyed nean_walk but reads the nean_run prefix, six indices looped. kidalaWalk pairs a walk
     * key with a run prefix in the same way.
     */
    public static Animation<TextureRegion> neanWalk() {
        Animation<TextureRegion> animation = animationCache.h("nean_walk");
        if (animation == null) {
            animation = loadAnimation("game2/nean", "nean_run", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("nean_walk", animation);
        }
        return animation;
    }

    /**
     * Size of nean_empty.png in game2/nean, read on the first call.
     */
    public static Vector2 getNeanEmpty() {
        if (neanEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/nean/nean_empty.png"));
            neanEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return neanEmpty;
    }

    /**
     * Three consecutive indices 0 to 2 of death, played once.
     */
    public static Animation<TextureRegion> stumpDeath() {
        Animation<TextureRegion> animation = animationCache.h("stump_death");
        if (animation == null) {
            animation = loadAnimation("game2/stump", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2});
            animationCache.r("stump_death", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2}: index 0 doubled, played once.
     */
    public static Animation<TextureRegion> stumpFight1() {
        Animation<TextureRegion> animation = animationCache.h("stump_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/stump", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("stump_fight1", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the stump.
     */
    public static Animation<TextureRegion> stumpIdle() {
        Animation<TextureRegion> animation = animationCache.h("stump_idle");
        if (animation == null) {
            animation = loadAnimation("game2/stump", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("stump_idle", animation);
        }
        return animation;
    }

    /**
     * Eight entries {0, 0, 1, 2, 3, 3, 2, 1} that climb to 3 and come back down. Under LOOP the
     * closing 1 is followed by the opening 0, 0, so the cycle turns at both ends, holding index 0
     * and index 3 for two entries each.
     */
    public static Animation<TextureRegion> stumpWalk() {
        Animation<TextureRegion> animation = animationCache.h("stump_walk");
        if (animation == null) {
            animation = loadAnimation("game2/stump", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 0, 1, 2, 3, 3, 2, 1});
            animationCache.r("stump_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/stump/empty.png, kept in stumpEmpty after the first call.
     */
    public static Vector2 getStumpEmpty() {
        if (stumpEmpty == null) {
            Texture stumpEmptyTex = new Texture(Gdx.files.internal("game2/stump/empty.png"));
            stumpEmpty = new Vector2(stumpEmptyTex.getWidth(), stumpEmptyTex.getHeight());
            stumpEmptyTex.dispose();
        }
        return stumpEmpty;
    }

    /**
     * {0, 1, 1, 2, 3} from the attack2 prefix, played once; stumpHeadlessFire reads attack1.
     */
    public static Animation<TextureRegion> stumpHeadlessFight() {
        Animation<TextureRegion> animation = animationCache.h("stump_headless_fight");
        if (animation == null) {
            animation = loadAnimation("game2/stump_headless", "attack2", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 1, 2, 3});
            animationCache.r("stump_headless_fight", animation);
        }
        return animation;
    }

    /**
     * Six consecutive indices 0 to 5 of attack1, played once.
     */
    public static Animation<TextureRegion> stumpHeadlessFire() {
        Animation<TextureRegion> animation = animationCache.h("stump_headless_fire");
        if (animation == null) {
            animation = loadAnimation("game2/stump_headless", "attack1", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("stump_headless_fire", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for stump_headless.
     */
    public static Animation<TextureRegion> stumpHeadlessIdle() {
        Animation<TextureRegion> animation = animationCache.h("stump_headless_idle");
        if (animation == null) {
            animation = loadAnimation("game2/stump_headless", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("stump_headless_idle", animation);
        }
        return animation;
    }

    /**
     * Three consecutive indices 0 to 2 of death, played once.
     */
    public static Animation<TextureRegion> stumpHeadlessDeath() {
        Animation<TextureRegion> animation = animationCache.h("stump_headless_death");
        if (animation == null) {
            animation = loadAnimation("game2/stump_headless", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2});
            animationCache.r("stump_headless_death", animation);
        }
        return animation;
    }

    /**
     * Six consecutive indices 0 to 5, looped. Unlike stumpWalk, it runs straight through without
     * turning back.
     */
    public static Animation<TextureRegion> stumpHeadlessWalk() {
        Animation<TextureRegion> animation = animationCache.h("stump_headless_walk");
        if (animation == null) {
            animation = loadAnimation("game2/stump_headless", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("stump_headless_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/stump_headless/empty.png, read on the first call.
     */
    public static Vector2 getStumpHeadlessEmpty() {
        if (stumpHeadlessEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/stump_headless/empty.png"));
            stumpHeadlessEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return stumpHeadlessEmpty;
    }

    /**
     * {0, 0, 1, 2} from kidala_death, played once.
     */
    public static Animation<TextureRegion> kidalaDeath() {
        Animation<TextureRegion> animation = animationCache.h("kidala_death");
        if (animation == null) {
            animation = loadAnimation("game2/kidala", "kidala_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2});
            animationCache.r("kidala_death", animation);
        }
        return animation;
    }

    /**
     * Upper slice of kidala_attack, {5, 5, 6, 7}. kidalaFire takes indices 0 to 4 of the same
     * prefix, so the two do not overlap.
     */
    public static Animation<TextureRegion> kidalaFight() {
        Animation<TextureRegion> animation = animationCache.h("kidala_fight");
        if (animation == null) {
            animation = loadAnimation("game2/kidala", "kidala_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{5, 5, 6, 7});
            animationCache.r("kidala_fight", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2, 2, 3, 4}: seven entries with indices 0 and 2 doubled, ending on 4, one below
     * where kidalaFight begins.
     */
    public static Animation<TextureRegion> kidalaFire() {
        Animation<TextureRegion> animation = animationCache.h("kidala_fire");
        if (animation == null) {
            animation = loadAnimation("game2/kidala", "kidala_attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 2, 3, 4});
            animationCache.r("kidala_fire", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from kidala_idle.
     */
    public static Animation<TextureRegion> kidalaIdle() {
        Animation<TextureRegion> animation = animationCache.h("kidala_idle");
        if (animation == null) {
            animation = loadAnimation("game2/kidala", "kidala_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("kidala_idle", animation);
        }
        return animation;
    }

    /**
     * Three consecutive indices 0 to 2 of death, played once.
     */
    public static Animation<TextureRegion> scarabDeath() {
        Animation<TextureRegion> animation = animationCache.h("scarab_death");
        if (animation == null) {
            animation = loadAnimation("game2/scarab", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2});
            animationCache.r("scarab_death", animation);
        }
        return animation;
    }

    /**
     * A one-entry list under PlayMode.NORMAL from the attack prefix, so the fire clip shows only
     * index 0.
     */
    public static Animation<TextureRegion> scarabFire() {
        Animation<TextureRegion> animation = animationCache.h("scarab_fire");
        if (animation == null) {
            animation = loadAnimation("game2/scarab", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0});
            animationCache.r("scarab_fire", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for the scarab.
     */
    public static Animation<TextureRegion> scarabIdle() {
        Animation<TextureRegion> animation = animationCache.h("scarab_idle");
        if (animation == null) {
            animation = loadAnimation("game2/scarab", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("scarab_idle", animation);
        }
        return animation;
    }

    /**
     * Six consecutive indices 0 to 5, looped.
     */
    public static Animation<TextureRegion> scarabWalk() {
        Animation<TextureRegion> animation = animationCache.h("scarab_walk");
        if (animation == null) {
            animation = loadAnimation("game2/scarab", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("scarab_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/scarab/empty.png, read on the first call.
     */
    public static Vector2 getScarabEmpty() {
        if (scarabEmpty == null) {
            Texture emptyTex = new Texture(Gdx.files.internal("game2/scarab/empty.png"));
            scarabEmpty = new Vector2(emptyTex.getWidth(), emptyTex.getHeight());
            emptyTex.dispose();
        }
        return scarabEmpty;
    }

    /**
     * Keyed kidala_walk but reads the kidala_run prefix: six indices 0 to 5, looped.
     */
    public static Animation<TextureRegion> kidalaWalk() {
        Animation<TextureRegion> animation = animationCache.h("kidala_walk");
        if (animation == null) {
            animation = loadAnimation("game2/kidala", "kidala_run", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5});
            animationCache.r("kidala_walk", animation);
        }
        return animation;
    }

    /**
     * Size of kidala_empty.png in game2/kidala, kept in kidalaEmpty after the first call.
     */
    public static Vector2 getKidalaEmpty() {
        if (kidalaEmpty == null) {
            Texture kidalaEmptyTex = new Texture(Gdx.files.internal("game2/kidala/kidala_empty.png"));
            kidalaEmpty = new Vector2(kidalaEmptyTex.getWidth(), kidalaEmptyTex.getHeight());
            kidalaEmptyTex.dispose();
        }
        return kidalaEmpty;
    }

    /**
     * {0, 0, 1, 2, 3}: index 0 doubled, played once and resting on 3.
     */
    public static Animation<TextureRegion> pterMagentaDeath() {
        Animation<TextureRegion> animation = animationCache.h("pter_magenta_death");
        if (animation == null) {
            animation = loadAnimation("game2/pter_magenta", "death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3});
            animationCache.r("pter_magenta_death", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1}, the three-entry attack list also used by both fish.
     */
    public static Animation<TextureRegion> pterMagentaFight1() {
        Animation<TextureRegion> animation = animationCache.h("pter_magenta_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/pter_magenta", "attack", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1});
            animationCache.r("pter_magenta_fight1", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle for pter_magenta.
     */
    public static Animation<TextureRegion> pterMagentaIdle() {
        Animation<TextureRegion> animation = animationCache.h("pter_magenta_idle");
        if (animation == null) {
            animation = loadAnimation("game2/pter_magenta", "idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("pter_magenta_idle", animation);
        }
        return animation;
    }

    /**
     * Ten consecutive indices 0 to 9, looped.
     */
    public static Animation<TextureRegion> pterMagentaWalk() {
        Animation<TextureRegion> animation = animationCache.h("pter_magenta_walk");
        if (animation == null) {
            animation = loadAnimation("game2/pter_magenta", "walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            animationCache.r("pter_magenta_walk", animation);
        }
        return animation;
    }

    /**
     * Size of game2/pter_magenta/empty.png, read on the first call.
     */
    public static Vector2 getPterMagentaEmpty() {
        if (pterMagentaEmpty == null) {
            Texture pterMagentaEmptyTex = new Texture(Gdx.files.internal("game2/pter_magenta/empty.png"));
            pterMagentaEmpty = new Vector2(pterMagentaEmptyTex.getWidth(), pterMagentaEmptyTex.getHeight());
            pterMagentaEmptyTex.dispose();
        }
        return pterMagentaEmpty;
    }

    /**
     * Seven consecutive indices 0 to 6 of kachok_death, played once.
     */
    public static Animation<TextureRegion> kachokDeath() {
        Animation<TextureRegion> animation = animationCache.h("kachok_death");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_death", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6});
            animationCache.r("kachok_death", animation);
        }
        return animation;
    }

    /**
     * {0, 1, 2, 2, 2, 3, 4, 0} from kachok_fight: index 2 three times and a return to 0 at the
     * end, so the finished clip rests on its first index.
     */
    public static Animation<TextureRegion> kachokFight1() {
        Animation<TextureRegion> animation = animationCache.h("kachok_fight1");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_fight", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 2, 2, 3, 4, 0});
            animationCache.r("kachok_fight1", animation);
        }
        return animation;
    }

    /**
     * {0, 6, 6, 5}: jumps from index 0 straight to 6 and ends on 5, using the top of kachok_fight
     * that kachokFight1 and kachokFight3 never reach.
     */
    public static Animation<TextureRegion> kachokFight2() {
        Animation<TextureRegion> animation = animationCache.h("kachok_fight2");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_fight", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 6, 6, 5});
            animationCache.r("kachok_fight2", animation);
        }
        return animation;
    }

    /**
     * {0, 0, 1, 2, 3}: a shorter run over the same opening indices as kachokFight1, without its
     * hold on 2 or its return to 0.
     */
    public static Animation<TextureRegion> kachokFight3() {
        Animation<TextureRegion> animation = animationCache.h("kachok_fight3");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_fight", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 0, 1, 2, 3});
            animationCache.r("kachok_fight3", animation);
        }
        return animation;
    }

    /**
     * One-index looping idle from kachok_idle.
     */
    public static Animation<TextureRegion> kachokIdle() {
        Animation<TextureRegion> animation = animationCache.h("kachok_idle");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_idle", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0});
            animationCache.r("kachok_idle", animation);
        }
        return animation;
    }

    /**
     * Eight consecutive indices 0 to 7 of kachok_walk, looped.
     */
    public static Animation<TextureRegion> kachokWalk() {
        Animation<TextureRegion> animation = animationCache.h("kachok_walk");
        if (animation == null) {
            animation = loadAnimation("game2/kachok", "kachok_walk", 0.1f, Animation.PlayMode.LOOP,
                    new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            animationCache.r("kachok_walk", animation);
        }
        return animation;
    }

    /**
     * Size of kachok_empty.png in game2/kachok, read on the first call.
     */
    public static Vector2 getKachokEmpty() {
        if (kachokEmpty == null) {
            Texture kachokEmptyTex = new Texture(Gdx.files.internal("game2/kachok/kachok_empty.png"));
            kachokEmpty = new Vector2(kachokEmptyTex.getWidth(), kachokEmptyTex.getHeight());
            kachokEmptyTex.dispose();
        }
        return kachokEmpty;
    }

    /**
     * Seven consecutive indices 0 to 6 of the colomn prefix in game2/pyramid, played once and
     * resting on index 6. It is the only clip here from the pyramid folder.
     */
    public static Animation<TextureRegion> pyramidColumn() {
        Animation<TextureRegion> animation = animationCache.h("pyramid_colomn");
        if (animation == null) {
            animation = loadAnimation("game2/pyramid", "colomn", 0.1f, Animation.PlayMode.NORMAL,
                    new int[]{0, 1, 2, 3, 4, 5, 6});
            animationCache.r("pyramid_colomn", animation);
        }
        return animation;
    }
}
