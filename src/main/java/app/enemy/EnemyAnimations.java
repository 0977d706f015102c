/*
 * Builds the game3 enemy sprite animations on first request and reuses them afterwards, and also
 * gives the pixel size of each enemy's empty image. Every animation getter follows one path. It
 * asks animationCache.h with a string key. Only when that yields null does it call the inherited
 * loadAnimation with a folder, an image name, a 0.10f frame time, a play mode and a list of frame
 * indices, then hand the result to animationCache.r under the same key. The empty-frame getters
 * keep their result in static Vector2 fields of this class instead. All members are static, so
 * every caller shares the same objects.
 */
package app.enemy;

import com.oblanix.inancienttimes.GameAssets;


import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;

/**
 * Extends GameAssets so that animationCache and loadAnimation can be used here without
 * qualification; the class declares no instance state, only static fields.
 */
public class EnemyAnimations extends GameAssets {

	/**
	 * Width and height of boss_cave_empty.png, held as x and y; null until getBossCaveEmptyFrame
	 * first runs, and never set back to null in this class.
	 */
	private static Vector2 bossCaveEmptyFrame;

	/**
	 * Each of these fields holds the width and height of one enemy's empty image and stays null
	 * until its getter is first called; after that the getter returns the same instance every
	 * time.
	 */
	private static Vector2 aflowerEmptyFrame;
	private static Vector2 mosquitoOneEmptyFrame;
	private static Vector2 scorpionEmptyFrame;
	private static Vector2 gzavrEmptyFrame;
	private static Vector2 ulitkaEmptyFrame;
	private static Vector2 bzavrEmptyFrame;
	private static Vector2 beeEmptyFrame;
	private static Vector2 batEmptyFrame;
	private static Vector2 nwizardBossEmptyFrame;

	/**
	 * NORMAL mode plays the sequence once, and libGDX then keeps returning the last key frame, so
	 * after 0,0,1,1,2 the boss stays on index 2.
	 */
	public static Animation<TextureRegion> getBossCaveDeathAnimation() {
		// The null test is the only guard here: when h yields something for this key, no loading
		// happens at all on this call.
		Animation<TextureRegion> animation = animationCache.h("boss_cave_death");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 2 });
			// The key given to r is the same literal as the one given to h above; a rename of one
			// should be mirrored in the other, and keys must stay distinct across getters.
			animationCache.r("boss_cave_death", animation);
		}
		return animation;
	}

	/**
	 * Fight1 and fight2 read the same boss_cave_attack image but pick different indices: fight1
	 * uses 0 and 1, fight2 uses 2 and 3, and both end on index 0, so under NORMAL mode either one
	 * finishes on the same picture.
	 */
	public static Animation<TextureRegion> getBossCaveFight1Animation() {
		Animation<TextureRegion> animation = animationCache.h("boss_cave_fight1");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 1, 0 });
			animationCache.r("boss_cave_fight1", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getBossCaveFight2Animation() {
		Animation<TextureRegion> animation = animationCache.h("boss_cave_fight2");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_attack",
					0.10f, PlayMode.NORMAL, new int[] { 2, 2, 3, 3, 0 });
			animationCache.r("boss_cave_fight2", animation);
		}
		return animation;
	}

	/**
	 * A one-entry list in LOOP mode gives a still image, because libGDX returns that single key
	 * frame for any state time.
	 */
	public static Animation<TextureRegion> getBossCaveIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("boss_cave_idle");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("boss_cave_idle", animation);
		}
		return animation;
	}

	/**
	 * Loads the texture only to measure it. The width and height are copied into a new Vector2 and
	 * the texture is disposed at once, so no texture stays loaded for this. A libGDX Texture needs
	 * the GL context, so the first call must come from the thread that owns it.
	 */
	public static Vector2 getBossCaveEmptyFrame() {
		if (bossCaveEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/boss_cave/boss_cave_empty.png"));
			bossCaveEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			// Only the two numbers are kept, so disposing here leaves nothing referring to the
			// freed texture.
			texture.dispose();
		}
		// The cached instance itself is returned, not a copy, so a caller that changes its x or y
		// changes the size seen by every later caller.
		return bossCaveEmptyFrame;
	}

	/**
	 * LOOP wraps back to index 0 after index 7, so the walk cycles for as long as state time keeps
	 * growing.
	 */
	public static Animation<TextureRegion> getBossCaveWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("boss_cave_walk");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			animationCache.r("boss_cave_walk", animation);
		}
		return animation;
	}

	/**
	 * Index 0 takes two of the three entries before index 1; in NORMAL mode the gzavr is left on
	 * index 1 once the sequence ends.
	 */
	public static Animation<TextureRegion> getGzavrFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("gzavr_fight");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("gzavr_fight", animation);
		}
		return animation;
	}

	/**
	 * Index 0 is listed twice and 1, 2 and 3 once each, so the first pose takes two entries of the
	 * five; NORMAL mode then holds index 3.
	 */
	public static Animation<TextureRegion> getGzavrDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("gzavr_death");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 2, 3 });
			animationCache.r("gzavr_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getGzavrIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("gzavr_idle");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("gzavr_idle", animation);
		}
		return animation;
	}

	/**
	 * Same measure-then-dispose steps as getBossCaveEmptyFrame, applied to gzavr_empty.png.
	 */
	public static Vector2 getGzavrEmptyFrame() {
		if (gzavrEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/gzavr/gzavr_empty.png"));
			gzavrEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return gzavrEmptyFrame;
	}

	public static Animation<TextureRegion> getGzavrWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("gzavr_walk");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
			animationCache.r("gzavr_walk", animation);
		}
		return animation;
	}

	/**
	 * Fight and fire split aflower_attack between them: fight uses indices 2 and 3, while
	 * getAflowerFireAnimation below uses 0 and 1.
	 */
	public static Animation<TextureRegion> getAflowerFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("aflower_fight");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_attack",
					0.10f, PlayMode.NORMAL, new int[] { 2, 2, 3 });
			animationCache.r("aflower_fight", animation);
		}
		return animation;
	}

	/**
	 * Each of indices 0 and 1 appears twice, and NORMAL mode leaves the flower on index 1 when the
	 * sequence is done.
	 */
	public static Animation<TextureRegion> getAflowerFireAnimation() {
		Animation<TextureRegion> animation = animationCache.h("aflower_fire");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1 });
			animationCache.r("aflower_fire", animation);
		}
		return animation;
	}

	/**
	 * Indices 0, 1 and 2 each take two entries and index 3 one, so the list has seven entries;
	 * NORMAL mode then holds index 3.
	 */
	public static Animation<TextureRegion> getAflowerDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("aflower_death");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 2, 2, 3 });
			animationCache.r("aflower_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getAflowerIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("aflower_idle");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("aflower_idle", animation);
		}
		return animation;
	}

	/**
	 * Same measure-then-dispose steps as the other empty-frame getters, for aflower_empty.png.
	 */
	public static Vector2 getAflowerEmptyFrame() {
		if (aflowerEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/aflower/aflower_empty.png"));
			aflowerEmptyFrame = new Vector2(
					texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return aflowerEmptyFrame;
	}

	/**
	 * getUlitkaFireAnimation passes exactly the same folder, image, time, mode and indices, but
	 * checks and stores under its own key, so the two getters are handled separately.
	 */
	public static Animation<TextureRegion> getUlitkaFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("ulitka_fight");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_attack", 
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 5, 6});
			animationCache.r("ulitka_fight", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getUlitkaFireAnimation() {
		Animation<TextureRegion> animation = animationCache.h("ulitka_fire");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 5, 6});
			animationCache.r("ulitka_fire", animation);
		}
		return animation;
	}

	/**
	 * Two entries, indices 0 then 1; NORMAL mode then keeps index 1 on screen.
	 */
	public static Animation<TextureRegion> getUlitkaDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("ulitka_death");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("ulitka_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getUlitkaIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("ulitka_idle");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("ulitka_idle", animation);
		}
		return animation;
	}

	/**
	 * Measures ulitka_empty.png and disposes the texture at once, keeping only width and height.
	 */
	public static Vector2 getUlitkaEmptyFrame() {
		if (ulitkaEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/ulitka/ulitka_empty.png"));
			ulitkaEmptyFrame = new Vector2(
					texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return ulitkaEmptyFrame;
	}

	/**
	 * Three-entry walk cycle that LOOP mode repeats from index 0 after index 2.
	 */
	public static Animation<TextureRegion> getUlitkaWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("ulitka_walk");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2 });
			animationCache.r("ulitka_walk", animation);
		}
		return animation;
	}

	/**
	 * Uses the same index pattern as getGzavrFightAnimation, 0,0,1, but reads bzavr_attack from
	 * the bzavr folder.
	 */
	public static Animation<TextureRegion> getBzavrFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bzavr_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_attack", 
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("bzavr_fight", animation);
		}
		return animation;
	}

	/**
	 * Same index pattern as the gzavr death, 0,0,1,2,3, on bzavr_death; NORMAL mode ends on index
	 * 3.
	 */
	public static Animation<TextureRegion> getBzavrDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bzavr_death");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 2, 3 });
			animationCache.r("bzavr_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getBzavrIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bzavr_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("bzavr_idle", animation);
		}
		return animation;
	}

	/**
	 * Measures bzavr_empty.png and keeps only its width and height.
	 */
	public static Vector2 getBzavrEmptyFrame() {
		if (bzavrEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/bzavr/bzavr_empty.png"));
			bzavrEmptyFrame = new Vector2(
					texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return bzavrEmptyFrame;
	}

	/**
	 * Ten-entry walk, indices 0 to 9, repeated by LOOP mode.
	 */
	public static Animation<TextureRegion> getBzavrWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bzavr_walk");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
			animationCache.r("bzavr_walk", animation);
		}
		return animation;
	}

	/**
	 * Unlike most fight getters here, bat_fight uses LOOP, so getKeyFrame wraps back to index 0
	 * instead of holding index 4.
	 */
	public static Animation<TextureRegion> getBatFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bat_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_attack",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_fight", animation);
		}
		return animation;
	}

	/**
	 * Fall shows only index 1 of bat_idle, one of the indices that the idle sequence also uses,
	 * held still in LOOP mode.
	 */
	public static Animation<TextureRegion> getBatFallAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bat_fall");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 1 });
			animationCache.r("bat_fall", animation);
		}
		return animation;
	}

	/**
	 * A single entry in NORMAL mode: the death pose is index 0 of bat_death and stays on screen
	 * for any state time.
	 */
	public static Animation<TextureRegion> getBatDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bat_death");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_death", 
					0.10f, PlayMode.NORMAL, new int[] { 0 });
			animationCache.r("bat_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getBatIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bat_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_idle", animation);
		}
		return animation;
	}

	/**
	 * Same arguments as getBatIdleAnimation but under the key bat_idle_after_hit, so the h check
	 * and the r call for it are separate from the plain idle one.
	 */
	public static Animation<TextureRegion> getBatIdleAfterHitAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bat_idle_after_hit");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_idle_after_hit", animation);
		}
		return animation;
	}

	/**
	 * Measures bat_empty.png, disposes the texture, and keeps the size in batEmptyFrame.
	 */
	public static Vector2 getBatEmptyFrame() {
		if (batEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/bat/bat_empty.png"));
			batEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return batEmptyFrame;
	}

	/**
	 * Two-entry LOOP, so the bee's attack alternates between indices 0 and 1 without stopping.
	 */
	public static Animation<TextureRegion> getBeeFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bee_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_attack",
					0.10f, PlayMode.LOOP, new int[] { 0, 1});
			animationCache.r("bee_fight", animation);
		}
		return animation;
	}

	/**
	 * Fall and death split bee_death: fall holds index 0 in LOOP mode, while death shows index 1
	 * in NORMAL mode.
	 */
	public static Animation<TextureRegion> getBeeFallAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bee_fall");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_death",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("bee_fall", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getBeeDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bee_death");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_death",
					0.10f, PlayMode.NORMAL, new int[] { 1 });
			animationCache.r("bee_death", animation);
		}
		return animation;
	}

	/**
	 * Idle is built from the bee_fly image, not a bee_idle one, with indices 0 and 1 looping.
	 */
	public static Animation<TextureRegion> getBeeIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("bee_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_fly",
					0.10f, PlayMode.LOOP, new int[] { 0, 1 });
			animationCache.r("bee_idle", animation);
		}
		return animation;
	}

	/**
	 * Measures bee_empty.png and keeps only the width and height.
	 */
	public static Vector2 getBeeEmptyFrame() {
		if (beeEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/bee/bee_empty.png"));
			beeEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return beeEmptyFrame;
	}

	/**
	 * Returns one TextureRegion rather than an Animation; the image sits directly in the game3
	 * folder, not in a per-enemy subfolder.
	 */
	public static TextureRegion getUleyFrame() {
		Animation<TextureRegion> animation = animationCache.h("uley");
		if (animation == null) {
			animation = loadAnimation("game3", "uley", 0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("uley", animation);
		}
		// State time 0.0f gives the first key frame, which with the one-entry list is the only
		// one.
		return animation.getKeyFrame(0.0f);
	}

	/**
	 * Reads the same uley image as getUleyFrame but uses indices 1, 2, 2 under its own key, so
	 * index 0 stays the still frame while 1 and 2 form the death; NORMAL mode ends on 2.
	 */
	public static Animation<TextureRegion> getUleyDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("uley_death");
		if (animation == null) {
			animation = loadAnimation("game3", "uley", 0.10f, PlayMode.NORMAL, new int[] { 1, 2, 2 });
			animationCache.r("uley_death", animation);
		}
		return animation;
	}

	/**
	 * Still image, index 0 of palm_idle, in LOOP mode.
	 */
	public static Animation<TextureRegion> getPalmIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("palm_idle");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("palm_idle", animation);
		}
		return animation;
	}

	/**
	 * Holds index 4 of palm_bow, the index getPalmBowAnimation ends on, so switching from the
	 * finished bow to ready shows the same picture.
	 */
	public static Animation<TextureRegion> getPalmReadyAnimation() {
		Animation<TextureRegion> animation = animationCache.h("palm_ready");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.LOOP, new int[] { 4 });
			animationCache.r("palm_ready", animation);
		}
		return animation;
	}

	/**
	 * Same picture as ready but in NORMAL mode with three entries. If each entry becomes one key
	 * frame, libGDX treats it as finished after 3 × 0.10 = 0.3 seconds of state time.
	 */
	public static Animation<TextureRegion> getPalmChargeAnimation() {
		Animation<TextureRegion> animation = animationCache.h("palm_charge");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.NORMAL, new int[] { 4, 4, 4 });
			animationCache.r("palm_charge", animation);
		}
		return animation;
	}

	/**
	 * Indices 0 to 4 once each; NORMAL mode then holds index 4, which ready and charge both show.
	 */
	public static Animation<TextureRegion> getPalmBowAnimation() {
		Animation<TextureRegion> animation = animationCache.h("palm_bow");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("palm_bow", animation);
		}
		return animation;
	}

	/**
	 * Four entries played once, ending on index 3 of palm_fire.
	 */
	public static Animation<TextureRegion> getPalmFireAnimation() {
		Animation<TextureRegion> animation = animationCache.h("palm_fire");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_fire",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3 });
			animationCache.r("palm_fire", animation);
		}
		return animation;
	}

	/**
	 * Two-entry LOOP on mosquito_one_idle, alternating indices 0 and 1.
	 */
	public static Animation<TextureRegion> getMosquitoOneIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("mosquito_one_idle");
		if (animation == null) {
			animation = loadAnimation("game3/mosquito_one", "mosquito_one_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1 });
			animationCache.r("mosquito_one_idle", animation);
		}
		return animation;
	}

	/**
	 * A single NORMAL entry, so the death pose is index 0 of mosquito_one_death for any state
	 * time.
	 */
	public static Animation<TextureRegion> getMosquitoOneDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("mosquito_one_death");
		if (animation == null) {
			animation = loadAnimation("game3/mosquito_one", "mosquito_one_death",
					0.10f, PlayMode.NORMAL, new int[] { 0 });
			animationCache.r("mosquito_one_death", animation);
		}
		return animation;
	}

	/**
	 * Measures mosquito_one_empty.png and keeps the size in mosquitoOneEmptyFrame.
	 */
	public static Vector2 getMosquitoOneEmptyFrame() {
		if (mosquitoOneEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/mosquito_one/mosquito_one_empty.png"));
			mosquitoOneEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return mosquitoOneEmptyFrame;
	}

	/**
	 * The lighting image is read from the nwizard_boss folder and stored under the key lighting;
	 * it plays indices 0 and 1 once and holds 1.
	 */
	public static Animation<TextureRegion> getLightingAnimation() {
		Animation<TextureRegion> animation = animationCache.h("lighting");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "lighting",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("lighting", animation);
		}
		return animation;
	}

	/**
	 * Same 0,0,1 pattern as the gzavr and bzavr fights, on scorpion_attack.
	 */
	public static Animation<TextureRegion> getScorpionFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("scorpion_fight");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("scorpion_fight", animation);
		}
		return animation;
	}

	/**
	 * Two entries played once; NORMAL mode holds index 1.
	 */
	public static Animation<TextureRegion> getScorpionDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("scorpion_death");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("scorpion_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getScorpionIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("scorpion_idle");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("scorpion_idle", animation);
		}
		return animation;
	}

	/**
	 * Measures scorpion_empty.png and keeps only its width and height.
	 */
	public static Vector2 getScorpionEmptyFrame() {
		if (scorpionEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/scorpion/scorpion_empty.png"));
			scorpionEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return scorpionEmptyFrame;
	}

	/**
	 * Four-entry walk repeated by LOOP mode.
	 */
	public static Animation<TextureRegion> getScorpionWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("scorpion_walk");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3 });
			animationCache.r("scorpion_walk", animation);
		}
		return animation;
	}

	/**
	 * One of three views of nwizard_boss_attack: this one shows index 0 for two entries and then
	 * holds index 3 for four, ending on 3.
	 */
	public static Animation<TextureRegion> getNwizardBossCallLightingAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_call_lighting");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 3, 3, 3, 3});
			animationCache.r("nwizard_boss_call_lighting", animation);
		}
		return animation;
	}

	/**
	 * Starts on index 3, where the call-lighting sequence ends, then holds 4 for three entries
	 * before 5 and 6; NORMAL mode leaves index 6 showing.
	 */
	public static Animation<TextureRegion> getNwizardBossFightAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_fight");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 3, 4, 4, 4, 5, 6});
			animationCache.r("nwizard_boss_fight", animation);
		}
		return animation;
	}

	/**
	 * Goes 0, 1, then holds 2 for three entries and returns to 0, so in NORMAL mode it finishes on
	 * the same index it began with.
	 */
	public static Animation<TextureRegion> getNwizardBossFireAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_fire");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 2, 2, 0});
			animationCache.r("nwizard_boss_fire", animation);
		}
		return animation;
	}

	/**
	 * Indices 0 to 4 once each; NORMAL mode keeps index 4 after the sequence ends.
	 */
	public static Animation<TextureRegion> getNwizardBossDeathAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_death");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("nwizard_boss_death", animation);
		}
		return animation;
	}

	public static Animation<TextureRegion> getNwizardBossIdleAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_idle");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("nwizard_boss_idle", animation);
		}
		return animation;
	}

	/**
	 * Measures nwizard_boss_empty.png, disposes the texture, and keeps the size in
	 * nwizardBossEmptyFrame.
	 */
	public static Vector2 getNwizardBossEmptyFrame() {
		if (nwizardBossEmptyFrame == null) {
			Texture texture = new Texture(
					Gdx.files.internal("game3/nwizard_boss/nwizard_boss_empty.png"));
			nwizardBossEmptyFrame = new Vector2(
					 texture.getWidth(), texture.getHeight());
			texture.dispose();
		}
		return nwizardBossEmptyFrame;
	}

	/**
	 * Eight-entry walk, indices 0 to 7, repeated by LOOP mode.
	 */
	public static Animation<TextureRegion> getNwizardBossWalkAnimation() {
		Animation<TextureRegion> animation = animationCache.h("nwizard_boss_walk");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6 ,7 });
			animationCache.r("nwizard_boss_walk", animation);
		}
		return animation;
	}
}
