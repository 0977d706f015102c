package app.enemy;

import com.oblanix.inancienttimes.GameAssets;

import e2.m_2;

import f2.Animation;
import f2.Animation.PlayMode;
import f2.k_2;

import y1.i_2;

/**
 * Every animation getter below follows one pattern. It asks animationCache for its key, and only
 * when that returns null does it call loadAnimation and store the result under the same key. The
 * key is separate from the region name passed to loadAnimation, which lets several getters cut
 * different frame lists from one region. Each key must stay tied to one frame list. A reused key
 * would make whichever getter ran first decide what both return.
 */
public class EnemyAnimations extends GameAssets {

	/**
	 * Empty frames live in static fields, not in animationCache. Each is built on its first
	 * request from "game3/<folder>/<folder>_empty.png", and the same object is returned on every
	 * later call.
	 */
	private static m2.h_2 bossCaveEmptyFrame;

	private static m2.h_2 aflowerEmptyFrame;
	private static m2.h_2 mosquitoOneEmptyFrame;
	private static m2.h_2 scorpionEmptyFrame;
	private static m2.h_2 gzavrEmptyFrame;
	private static m2.h_2 ulitkaEmptyFrame;
	private static m2.h_2 bzavrEmptyFrame;
	private static m2.h_2 beeEmptyFrame;
	private static m2.h_2 batEmptyFrame;
	private static m2.h_2 nwizardBossEmptyFrame;

	/**
	 * The list { 0, 0, 1, 1, 2 } has five steps over three frames. Frames 0 and 1 each show for
	 * two steps and frame 2 for one. Repeating an index is how this class keeps a frame on screen
	 * longer.
	 */
	public static f2.Animation<k_2> getBossCaveDeathAnimation() {
		Animation<k_2> animation = animationCache.h("boss_cave_death");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 2 });
			animationCache.r("boss_cave_death", animation);
		}
		return animation;
	}

	/**
	 * fight1 and fight2 both read the boss_cave_attack region under different keys. fight1 plays
	 * frames 0, 1, 1, 0 and ends where it started. fight2 covers frames 2 and 3 and then returns
	 * to 0. Merging the keys would make both getters return the same frames.
	 */
	public static f2.Animation<k_2> getBossCaveFight1Animation() {
		Animation<k_2> animation = animationCache.h("boss_cave_fight1");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 1, 0 });
			animationCache.r("boss_cave_fight1", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBossCaveFight2Animation() {
		Animation<k_2> animation = animationCache.h("boss_cave_fight2");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_attack",
					0.10f, PlayMode.NORMAL, new int[] { 2, 2, 3, 3, 0 });
			animationCache.r("boss_cave_fight2", animation);
		}
		return animation;
	}

	/**
	 * A single-frame LOOP list keeps one still pose for as long as the animation is shown.
	 */
	public static f2.Animation<k_2> getBossCaveIdleAnimation() {
		Animation<k_2> animation = animationCache.h("boss_cave_idle");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("boss_cave_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getBossCaveEmptyFrame() {
		if (bossCaveEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/boss_cave/boss_cave_empty.png"));
			bossCaveEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return bossCaveEmptyFrame;
	}

	public static f2.Animation<k_2> getBossCaveWalkAnimation() {
		Animation<k_2> animation = animationCache.h("boss_cave_walk");
		if (animation == null) {
			animation = loadAnimation("game3/boss_cave", "boss_cave_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			animationCache.r("boss_cave_walk", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getGzavrFightAnimation() {
		Animation<k_2> animation = animationCache.h("gzavr_fight");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("gzavr_fight", animation);
		}
		return animation;
	}

	/**
	 * Frame 0 shows for two steps, then 1, 2 and 3 once each; bzavr_death uses the same list.
	 */
	public static f2.Animation<k_2> getGzavrDeathAnimation() {
		Animation<k_2> animation = animationCache.h("gzavr_death");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 2, 3 });
			animationCache.r("gzavr_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getGzavrIdleAnimation() {
		Animation<k_2> animation = animationCache.h("gzavr_idle");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("gzavr_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getGzavrEmptyFrame() {
		if (gzavrEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/gzavr/gzavr_empty.png"));
			gzavrEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return gzavrEmptyFrame;
	}

	/**
	 * Ten walk frames, 0 to 9, looped. The region must hold at least that many.
	 */
	public static f2.Animation<k_2> getGzavrWalkAnimation() {
		Animation<k_2> animation = animationCache.h("gzavr_walk");
		if (animation == null) {
			animation = loadAnimation("game3/gzavr", "gzavr_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
			animationCache.r("gzavr_walk", animation);
		}
		return animation;
	}

	/**
	 * Fight and fire split the aflower_attack region. Fire uses frames 0 and 1, each held for two
	 * steps. Fight uses 2, 2, 3.
	 */
	public static f2.Animation<k_2> getAflowerFightAnimation() {
		Animation<k_2> animation = animationCache.h("aflower_fight");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_attack",
					0.10f, PlayMode.NORMAL, new int[] { 2, 2, 3 });
			animationCache.r("aflower_fight", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getAflowerFireAnimation() {
		Animation<k_2> animation = animationCache.h("aflower_fire");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1 });
			animationCache.r("aflower_fire", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getAflowerDeathAnimation() {
		Animation<k_2> animation = animationCache.h("aflower_death");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 2, 2, 3 });
			animationCache.r("aflower_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getAflowerIdleAnimation() {
		Animation<k_2> animation = animationCache.h("aflower_idle");
		if (animation == null) {
			animation = loadAnimation("game3/aflower", "aflower_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("aflower_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getAflowerEmptyFrame() {
		if (aflowerEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/aflower/aflower_empty.png"));
			aflowerEmptyFrame = new m2.h_2(
					texture.S(), texture.P());
		}
		return aflowerEmptyFrame;
	}

	/**
	 * Fight and fire use the same region and the same frame list, 0 to 6. They are stored under
	 * separate keys, each filled by its own loadAnimation call.
	 */
	public static f2.Animation<k_2> getUlitkaFightAnimation() {
		Animation<k_2> animation = animationCache.h("ulitka_fight");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_attack", 
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 5, 6});
			animationCache.r("ulitka_fight", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getUlitkaFireAnimation() {
		Animation<k_2> animation = animationCache.h("ulitka_fire");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 5, 6});
			animationCache.r("ulitka_fire", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getUlitkaDeathAnimation() {
		Animation<k_2> animation = animationCache.h("ulitka_death");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("ulitka_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getUlitkaIdleAnimation() {
		Animation<k_2> animation = animationCache.h("ulitka_idle");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("ulitka_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getUlitkaEmptyFrame() {
		if (ulitkaEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/ulitka/ulitka_empty.png"));
			ulitkaEmptyFrame = new m2.h_2(
					texture.S(), texture.P());
		}
		return ulitkaEmptyFrame;
	}

	public static f2.Animation<k_2> getUlitkaWalkAnimation() {
		Animation<k_2> animation = animationCache.h("ulitka_walk");
		if (animation == null) {
			animation = loadAnimation("game3/ulitka", "ulitka_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2 });
			animationCache.r("ulitka_walk", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBzavrFightAnimation() {
		Animation<k_2> animation = animationCache.h("bzavr_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_attack", 
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("bzavr_fight", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBzavrDeathAnimation() {
		Animation<k_2> animation = animationCache.h("bzavr_death");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1, 2, 3 });
			animationCache.r("bzavr_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBzavrIdleAnimation() {
		Animation<k_2> animation = animationCache.h("bzavr_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("bzavr_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getBzavrEmptyFrame() {
		if (bzavrEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/bzavr/bzavr_empty.png"));
			bzavrEmptyFrame = new m2.h_2(
					texture.S(), texture.P());
		}
		return bzavrEmptyFrame;
	}

	public static f2.Animation<k_2> getBzavrWalkAnimation() {
		Animation<k_2> animation = animationCache.h("bzavr_walk");
		if (animation == null) {
			animation = loadAnimation("game3/bzavr", "bzavr_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
			animationCache.r("bzavr_walk", animation);
		}
		return animation;
	}

	/**
	 * Bat and bee fight animations use LOOP, while the other fight animations here play once with
	 * NORMAL.
	 */
	public static f2.Animation<k_2> getBatFightAnimation() {
		Animation<k_2> animation = animationCache.h("bat_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_attack",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_fight", animation);
		}
		return animation;
	}

	/**
	 * The fall key loops only frame 1 of the bat_idle region, so it shows a single idle pose.
	 */
	public static f2.Animation<k_2> getBatFallAnimation() {
		Animation<k_2> animation = animationCache.h("bat_fall");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 1 });
			animationCache.r("bat_fall", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBatDeathAnimation() {
		Animation<k_2> animation = animationCache.h("bat_death");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_death", 
					0.10f, PlayMode.NORMAL, new int[] { 0 });
			animationCache.r("bat_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBatIdleAnimation() {
		Animation<k_2> animation = animationCache.h("bat_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_idle", animation);
		}
		return animation;
	}

	/**
	 * Same region and frame list as bat_idle, kept under its own key.
	 */
	public static f2.Animation<k_2> getBatIdleAfterHitAnimation() {
		Animation<k_2> animation = animationCache.h("bat_idle_after_hit");
		if (animation == null) {
			animation = loadAnimation("game3/bat", "bat_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("bat_idle_after_hit", animation);
		}
		return animation;
	}

	/**
	 * Built once from bat_empty.png and reused for every call.
	 */
	public static m2.h_2 getBatEmptyFrame() {
		if (batEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/bat/bat_empty.png"));
			batEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return batEmptyFrame;
	}

	public static f2.Animation<k_2> getBeeFightAnimation() {
		Animation<k_2> animation = animationCache.h("bee_fight");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_attack",
					0.10f, PlayMode.LOOP, new int[] { 0, 1});
			animationCache.r("bee_fight", animation);
		}
		return animation;
	}

	/**
	 * The fall key loops frame 0 of the bee_death region. bee_death itself plays only frame 1,
	 * once. Between them the two keys split that region into a looping pose and a final pose.
	 */
	public static f2.Animation<k_2> getBeeFallAnimation() {
		Animation<k_2> animation = animationCache.h("bee_fall");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_death",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("bee_fall", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getBeeDeathAnimation() {
		Animation<k_2> animation = animationCache.h("bee_death");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_death",
					0.10f, PlayMode.NORMAL, new int[] { 1 });
			animationCache.r("bee_death", animation);
		}
		return animation;
	}

	/**
	 * The idle animation reads the bee_fly region; no bee_idle region is used.
	 */
	public static f2.Animation<k_2> getBeeIdleAnimation() {
		Animation<k_2> animation = animationCache.h("bee_idle");
		if (animation == null) {
			animation = loadAnimation("game3/bee", "bee_fly",
					0.10f, PlayMode.LOOP, new int[] { 0, 1 });
			animationCache.r("bee_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getBeeEmptyFrame() {
		if (beeEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/bee/bee_empty.png"));
			beeEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return beeEmptyFrame;
	}

	/**
	 * Returns a single k_2, not an animation. The "uley" key holds only frame 0 of the "uley"
	 * region, loaded from "game3" itself rather than a subfolder.
	 */
	public static k_2 getUleyFrame() {
		Animation<k_2> animation = animationCache.h("uley");
		if (animation == null) {
			animation = loadAnimation("game3", "uley", 0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("uley", animation);
		}
		return animation.c(0.0f);
	}

	/**
	 * Reads the same "uley" region as getUleyFrame under a separate key. Frames 1, 2, 2 hold the
	 * last frame for two steps. Sharing the "uley" key would hand one of the two getters the wrong
	 * frames.
	 */
	public static f2.Animation<k_2> getUleyDeathAnimation() {
		Animation<k_2> animation = animationCache.h("uley_death");
		if (animation == null) {
			animation = loadAnimation("game3", "uley", 0.10f, PlayMode.NORMAL, new int[] { 1, 2, 2 });
			animationCache.r("uley_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getPalmIdleAnimation() {
		Animation<k_2> animation = animationCache.h("palm_idle");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("palm_idle", animation);
		}
		return animation;
	}

	/**
	 * Loops frame 4 of palm_bow, the frame palm_bow ends on.
	 */
	public static f2.Animation<k_2> getPalmReadyAnimation() {
		Animation<k_2> animation = animationCache.h("palm_ready");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.LOOP, new int[] { 4 });
			animationCache.r("palm_ready", animation);
		}
		return animation;
	}

	/**
	 * Frame 4 three times with NORMAL gives a fixed run of three steps on one pose. palm_ready
	 * loops that same pose with no end.
	 */
	public static f2.Animation<k_2> getPalmChargeAnimation() {
		Animation<k_2> animation = animationCache.h("palm_charge");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.NORMAL, new int[] { 4, 4, 4 });
			animationCache.r("palm_charge", animation);
		}
		return animation;
	}

	/**
	 * Plays frames 0 to 4 once and stops on 4, the pose palm_ready and palm_charge then hold.
	 */
	public static f2.Animation<k_2> getPalmBowAnimation() {
		Animation<k_2> animation = animationCache.h("palm_bow");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_bow",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("palm_bow", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getPalmFireAnimation() {
		Animation<k_2> animation = animationCache.h("palm_fire");
		if (animation == null) {
			animation = loadAnimation("game3/catapulting_palm", "palm_fire",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3 });
			animationCache.r("palm_fire", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getMosquitoOneIdleAnimation() {
		Animation<k_2> animation = animationCache.h("mosquito_one_idle");
		if (animation == null) {
			animation = loadAnimation("game3/mosquito_one", "mosquito_one_idle",
					0.10f, PlayMode.LOOP, new int[] { 0, 1 });
			animationCache.r("mosquito_one_idle", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getMosquitoOneDeathAnimation() {
		Animation<k_2> animation = animationCache.h("mosquito_one_death");
		if (animation == null) {
			animation = loadAnimation("game3/mosquito_one", "mosquito_one_death",
					0.10f, PlayMode.NORMAL, new int[] { 0 });
			animationCache.r("mosquito_one_death", animation);
		}
		return animation;
	}

	public static m2.h_2 getMosquitoOneEmptyFrame() {
		if (mosquitoOneEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/mosquito_one/mosquito_one_empty.png"));
			mosquitoOneEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return mosquitoOneEmptyFrame;
	}

	/**
	 * Loaded from the nwizard_boss folder, not a folder of its own.
	 */
	public static f2.Animation<k_2> getLightingAnimation() {
		Animation<k_2> animation = animationCache.h("lighting");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "lighting",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("lighting", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getScorpionFightAnimation() {
		Animation<k_2> animation = animationCache.h("scorpion_fight");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 1});
			animationCache.r("scorpion_fight", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getScorpionDeathAnimation() {
		Animation<k_2> animation = animationCache.h("scorpion_death");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1 });
			animationCache.r("scorpion_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getScorpionIdleAnimation() {
		Animation<k_2> animation = animationCache.h("scorpion_idle");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("scorpion_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getScorpionEmptyFrame() {
		if (scorpionEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/scorpion/scorpion_empty.png"));
			scorpionEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return scorpionEmptyFrame;
	}

	public static f2.Animation<k_2> getScorpionWalkAnimation() {
		Animation<k_2> animation = animationCache.h("scorpion_walk");
		if (animation == null) {
			animation = loadAnimation("game3/scorpion", "scorpion_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3 });
			animationCache.r("scorpion_walk", animation);
		}
		return animation;
	}

	/**
	 * Call-lighting, fight and fire all cut the nwizard_boss_attack region. Call-lighting holds
	 * frame 0 for two steps and frame 3 for four. Fight starts on 3 and holds 4 for three steps.
	 * Fire holds 2 for three steps and ends back on 0.
	 */
	public static f2.Animation<k_2> getNwizardBossCallLightingAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_call_lighting");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 0, 3, 3, 3, 3});
			animationCache.r("nwizard_boss_call_lighting", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getNwizardBossFightAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_fight");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 3, 4, 4, 4, 5, 6});
			animationCache.r("nwizard_boss_fight", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getNwizardBossFireAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_fire");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_attack",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 2, 2, 0});
			animationCache.r("nwizard_boss_fire", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getNwizardBossDeathAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_death");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_death",
					0.10f, PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4 });
			animationCache.r("nwizard_boss_death", animation);
		}
		return animation;
	}

	public static f2.Animation<k_2> getNwizardBossIdleAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_idle");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_idle",
					0.10f, PlayMode.LOOP, new int[] { 0 });
			animationCache.r("nwizard_boss_idle", animation);
		}
		return animation;
	}

	public static m2.h_2 getNwizardBossEmptyFrame() {
		if (nwizardBossEmptyFrame == null) {
			m_2 texture = new m_2(
					i_2.e.a("game3/nwizard_boss/nwizard_boss_empty.png"));
			nwizardBossEmptyFrame = new m2.h_2(
					 texture.S(), texture.P());
		}
		return nwizardBossEmptyFrame;
	}

	public static f2.Animation<k_2> getNwizardBossWalkAnimation() {
		Animation<k_2> animation = animationCache.h("nwizard_boss_walk");
		if (animation == null) {
			animation = loadAnimation("game3/nwizard_boss", "nwizard_boss_walk",
					0.10f, PlayMode.LOOP, new int[] { 0, 1, 2, 3, 4, 5, 6 ,7 });
			animationCache.r("nwizard_boss_walk", animation);
		}
		return animation;
	}
}
