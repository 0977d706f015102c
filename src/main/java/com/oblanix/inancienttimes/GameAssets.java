package com.oblanix.inancienttimes;

import e2.m_2;
import f2.k_2;
import app.ui.HelikType;
import s2.q_2;

public class GameAssets {

	// Each value is created lazily, once, from the creature's "xxx_empty.png" texture.
	private static m2.h_2 emptyTextureCache = null;
	private static m2.h_2 runnerEmptyTexture = null;
	private static m2.h_2 berserkEmptyTexture = null;
	private static m2.h_2 archerEmptyTexture = null;
	private static m2.h_2 ahoboiEmptyTexture = null;
	private static m2.h_2 shimpEmptyTexture = null;
	private static m2.h_2 banderlogEmptyTexture = null;
	private static m2.h_2 gorillaEmptyTexture = null;
	private static m2.h_2 egorillaEmptyTexture = null;
	private static m2.h_2 bgorillaEmptyTexture = null;
	private static m2.h_2 orangutangEmptyTexture = null;
	private static m2.h_2 pavianEmptyTexture = null;
	private static m2.h_2 turtleEmptyTexture = null;
	private static m2.h_2 mbossEmptyTexture = null;
	private static m2.h_2 magmagolemEmptyTexture = null;
	private static m2.h_2 snakeGreenEmptyTexture = null;
	private static m2.h_2 pterodactylEmptyTexture = null;
	private static m2.h_2 birdEmptyTexture = null;

	public static m2.h_2 getEmptyTexture() {
		if (emptyTextureCache == null) {
			// Each of these getters loads its "_empty.png" only on the first call. It keeps just
			// the object built from S() and P() and returns that same object afterwards.
			m_2 emptyTexture = new m_2(y1.i_2.e.a("game/dubina/dubina_empty.png"));
			emptyTextureCache = new m2.h_2(emptyTexture.S(), emptyTexture.P());
		}
		return emptyTextureCache;
	}

	public static m2.h_2 getRunnerEmpty() {
		if (runnerEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/runner/runner_empty.png"));
			runnerEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return runnerEmptyTexture;
	}

	public static m2.h_2 getBerserkEmpty() {
		if (berserkEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/berserk/berserk_empty.png"));
			berserkEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return berserkEmptyTexture;
	}

	public static m2.h_2 getArcherEmpty() {
		if (archerEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/archer/archer_empty.png"));
			archerEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return archerEmptyTexture;
	}

	public static m2.h_2 getToporEmpty() {
		if (ahoboiEmptyTexture == null) {
			// The topor result is stored in ahoboiEmptyTexture.
			m_2 t = new m_2(y1.i_2.e.a("game/topor/topor_empty.png"));
			ahoboiEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return ahoboiEmptyTexture;
	}

	public static m2.h_2 getShimpEmpty() {
		if (shimpEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/shimp/shimp_empty.png"));
			shimpEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return shimpEmptyTexture;
	}

	public static m2.h_2 getBanderlogEmpty() {
		if (banderlogEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/banderlog/banderlog_empty.png"));
			banderlogEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return banderlogEmptyTexture;
	}

	public static m2.h_2 getGorillaEmpty() {
		if (gorillaEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/gorilla/gorilla_empty.png"));
			gorillaEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return gorillaEmptyTexture;
	}

	public static m2.h_2 getEgorillaEmpty() {
		if (egorillaEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/e_gorilla/e_gorilla_empty.png"));
			egorillaEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return egorillaEmptyTexture;
	}

	public static m2.h_2 getBgorillaEmpty() {
		if (bgorillaEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/b_gorilla/b_gorilla_empty.png"));
			bgorillaEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return bgorillaEmptyTexture;
	}

	public static m2.h_2 getOrangutangEmpty() {
		if (orangutangEmptyTexture == null) {
			// The file prefix here is "oran", not the directory name "orangutang". The same prefix
			// is used by all orangutang animations.
			m_2 t = new m_2(y1.i_2.e.a("game/orangutang/oran_empty.png"));
			orangutangEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return orangutangEmptyTexture;
	}

	public static m2.h_2 getPavianEmpty() {
		if (pavianEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/pavian/pavian_empty.png"));
			pavianEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return pavianEmptyTexture;
	}

	public static m2.h_2 getTurtleEmpty() {
		if (turtleEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/turtle/turtle_empty.png"));
			turtleEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return turtleEmptyTexture;
	}

	public static m2.h_2 getMbossEmpty() {
		if (mbossEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/mboss/mboss_empty.png"));
			mbossEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return mbossEmptyTexture;
	}

	public static m2.h_2 getMagmagolemEmpty() {
		if (magmagolemEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/magmagolem/magmagolem_empty.png"));
			magmagolemEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return magmagolemEmptyTexture;
	}

	public static m2.h_2 getSnakeGreenEmptyTexture() {
		if (snakeGreenEmptyTexture == null) {
			// The file is snake_empty.png inside the snake_green directory.
			m_2 t = new m_2(y1.i_2.e.a("game/snake_green/snake_empty.png"));
			snakeGreenEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return snakeGreenEmptyTexture;
	}

	public static m2.h_2 getPterodactylEmpty() {
		if (pterodactylEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/pterodactyl/pterodactyl_empty.png"));
			pterodactylEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return pterodactylEmptyTexture;
	}

	public static m2.h_2 getBirdEmpty() {
		if (birdEmptyTexture == null) {
			m_2 t = new m_2(y1.i_2.e.a("game/bird/bird_empty.png"));
			birdEmptyTexture = new m2.h_2(t.S(), t.P());
		}
		return birdEmptyTexture;
	}

	// ==================== Frame data and cached atlas textures ====================

	private static class FrameRect {
		/**
		 * Values 1 to 4 of a line in the .ct file, in this order.
		 */
		int srcX, srcY, srcWidth, srcHeight;
		int trimLeft, trimBottom; // values 5 and 6 of a line in the .ct file
	}

	private static final q_2<String, m_2> textureCache = new q_2<String, m_2>();
	/**
	 * Atlases are keyed by full path. Every animation and frame set cut from one .png therefore
	 * shares a single texture.
	 */
	private static final q_2<String, m_2> sharedTextureCache = new q_2<String, m_2>(150);
	/**
	 * Keyed by the .ct path, so sequences with different keys but the same prefix parse the file
	 * only once.
	 */
	private static final q_2<String, FrameRect[]> frameDataCache = new q_2<String, FrameRect[]>(150);

	private static s2.i_2 mapTexts;
	public static s2.i_2 getMapTexts() {
		// Loaded on the first call only; later calls return the same object. fileTexts below
		// follows the same rule.
		if (mapTexts == null) {
			s2.i_2.l(true);
			mapTexts = s2.i_2.b(y1.i_2.e.a("interface/texts/map"));
		}
		return mapTexts;
	}

	private static s2.i_2 fileTexts;
	public static s2.i_2 getFileTexts() {
		if (fileTexts == null) {
			s2.i_2.l(true);
			fileTexts = s2.i_2.b(y1.i_2.e.a("interface/texts/files"));
		}
		return fileTexts;
	}

	private static m_2 loadTexture(String path) {
		// Every texture from this path-keyed cache gets the Linear call exactly once, when first
		// loaded. clearCaches disposes these textures.
		m_2 t = textureCache.h(path);
		if (t == null) {
			t = new m_2(y1.i_2.e.a(path));
			t.q(m_2.a_2.Linear, m_2.a_2.Linear);
			textureCache.r(path, t);
		}
		return t;
	}

	/**
	 * Unlike loadTexture, this applies no Linear call. The returned instance is shared by path, so
	 * any setting a caller applies to it affects every other user of that path.
	 */
	public static m_2 loadSharedTexture(String path) {
		m_2 t = sharedTextureCache.h(path);
		if (t == null) {
			t = new m_2(y1.i_2.e.a(path));
			sharedTextureCache.r(path, t);
		}
		return t;
	}

	private static FrameRect[] loadFrameData(String path) {
		FrameRect[] frames = frameDataCache.h(path);
		if (frames == null) {
			String content = y1.i_2.e.a(path).p("UTF8");
			// A leading byte order mark is removed first. Left in, it would stay attached to the
			// first number, and Integer.parseInt would throw on line one.
			if (content.startsWith("\uFEFF")) content = content.substring(1);
			// Lines are split on CRLF only, and blank lines in the middle are not skipped. Every
			// line must hold at least six comma-separated integers, or parseInt or the parts index
			// throws. A single trailing CRLF is harmless, because String.split drops trailing
			// empty strings.
			String[] lines = content.split("\r\n");
			frames = new FrameRect[lines.length];
			for (int i = 0; i < lines.length; i++) {
				// Only the first six values are read; any further values are ignored. Spaces
				// around each value are trimmed.
				String[] parts = lines[i].split(",");
				frames[i] = new FrameRect();
				frames[i].srcX = Integer.parseInt(parts[0].trim());
				frames[i].srcY = Integer.parseInt(parts[1].trim());
				frames[i].srcWidth = Integer.parseInt(parts[2].trim());
				frames[i].srcHeight = Integer.parseInt(parts[3].trim());
				frames[i].trimLeft = Integer.parseInt(parts[4].trim());
				frames[i].trimBottom = Integer.parseInt(parts[5].trim()); // bottom trim
			}
			// Each .ct path is parsed once. The array is shared by every animation cut from that
			// file, so its FrameRect entries must stay unchanged after this point.
			frameDataCache.r(path, frames);
		}
		return frames;
	}

	/**
	 * An atlas region that carries its own anchor. Every draw method subtracts the offset, so
	 * callers pass the anchor position, not the corner of the frame.
	 */
	public static class OffsetFrame extends k_2 {
		int offsetX, offsetY; // draw offset of the frame

		public OffsetFrame(m_2 texture, int sx, int sy, int w, int h, int offsetX,
						   int offsetY) {
			super(texture, sx, sy, w, h);
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		/**
		 * The frame's corner goes to (x - offsetX, y - offsetY). w >> 1 and h >> 1 are half the
		 * frame size rounded down, so a 65 x 40 frame gives 32 and 20.
		 */
		public void drawSprite(f2.i_2 batch, float x, float y, float angle) {
			int w = this.b();
			int h = this.a();
			batch.g(this,
				x - offsetX, y - offsetY,
				w >> 1, h >> 1,
				w, h, 1, 1, angle);
		}

		public void drawSpriteFlipped(f2.i_2 batch, float x, float y, float angle,
									  boolean flip) {
			int w = this.b();
			int h = this.a();
			// In the flipped branch the anchor is mirrored: the corner is at x - w + offsetX
			// instead of x - offsetX. With w 100, offsetX 30 and x 200, the corner moves from 170
			// to 130. The anchor then sits 30 from the right edge instead of 30 from the left. y
			// is placed the same way in both branches.
			if (flip) {
				batch.k(this.e(),
					x - w + offsetX, y - offsetY,
					w >> 1, h >> 1,
					w, h, 1, 1, angle,
					this.c(), this.d(), w, h, true, false);
			} else {
				batch.g(this,
					x - offsetX, y - offsetY,
					w >> 1, h >> 1,
					w, h, 1, 1, angle);
			}
		}

		public void drawSpriteMirrored(f2.i_2 batch, float x, float y, boolean flip) {
			// Same placement as drawSpriteFlipped, but with no angle argument. w and h are only
			// read in the flipped branch.
			if (flip) {
				int w = this.b();
				int h = this.a();
				batch.l(this.e(),
					x - w + offsetX, y - offsetY,
					w, h,
					this.c(), this.d(), w, h, true, false);
			} else {
				batch.v(this, x - offsetX, y - offsetY, this.b(), this.a());
			}
		}

		public int getOffsetX() { return offsetX; }
		public int getOffsetY() { return offsetY; }
	}

	/**
	 * Load every frame listed in "prefix.ct" from the atlas "prefix.png".
	 */
	private static s2.a_2<OffsetFrame> loadFrameSet(String dir, String prefix) {
		// Returns every frame of the .ct file in file order, with no repeats. The atlas and the
		// parsed data are cached, but the array and its OffsetFrame objects are new on every call.
		m_2 atlas = loadSharedTexture(dir + "/" + prefix + ".png");
		FrameRect[] frameData = loadFrameData(dir + "/" + prefix + ".ct");
		s2.a_2<OffsetFrame> frameSet = new s2.a_2<OffsetFrame>(frameData.length);
		for (FrameRect fr : frameData) {
			// Offsets are computed as in loadAnimation. A frame with srcHeight 80 and trimBottom
			// 12 gets offsetY 68, and its trimLeft becomes offsetX unchanged.
			frameSet.a(new OffsetFrame(atlas,
				fr.srcX, fr.srcY, fr.srcWidth, fr.srcHeight,
				fr.trimLeft, fr.srcHeight - fr.trimBottom));
		}
		return frameSet;
	}

	/**
	 * Load an animation from an atlas and its frame-data file.
	 * @param dir Asset directory (e.g. "game/dubina")
	 * @param prefix File prefix (e.g. "dubina_idle")
	 * @param frameDuration Time per frame
	 * @param playMode LOOP, NORMAL, etc.
	 * @param regions Array of frame indices into the .ct file
	 */
	protected static f2.a_2<k_2> loadAnimation(String dir,
															 String prefix, float frameDuration, f2.a_2.b_2 playMode, int[] regions) {
		m_2 atlas = loadSharedTexture(dir + "/" + prefix + ".png");
		FrameRect[] frameData = loadFrameData(dir + "/" + prefix + ".ct");
		s2.a_2<OffsetFrame> frames = new s2.a_2<OffsetFrame>(regions.length);
		// Repeating an index holds that pose for another frameDuration. For example, {0, 1, 1, 1,
		// 2, 3, 4, 4} at 0.1 shows frame 1 for 0.3 of a 0.8 sequence.
		for (int idx : regions) {
			// Indices are 0-based line numbers of the .ct file. An index at or past
			// frameData.length throws ArrayIndexOutOfBoundsException.
			FrameRect fr = frameData[idx];
			// offset = (trimLeft, srcHeight - trimBottom)
			frames.a(new OffsetFrame(atlas,
				fr.srcX, fr.srcY, fr.srcWidth, fr.srcHeight,
				fr.trimLeft, fr.srcHeight - fr.trimBottom));
		}
		return new f2.a_2<k_2>(frameDuration, frames, playMode);
	}

	// ==================== Animation factory methods ====================

	protected static q_2<String, f2.a_2<k_2>> animationCache = new q_2<String, f2.a_2<k_2>>();

	public static f2.a_2<k_2> getDubinaIdle() {
		// These keys share one cache with loadFourFrameAnimation, whose keys come from
		// HelikType.flyAnimation. If one key is reused for a different sequence, whichever was
		// stored first is returned for both.
		final String key = "dubina_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getDubinaWalk() {
		final String key = "dubina_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}
	/**
	 * Holds frame 0 of dubina_attack, the frame both dubina fight sequences start on.
	 */
	public static f2.a_2<k_2> getDubinaIdleAfterHit() {
		final String key = "dubina_idle_after_hit";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getDubinaFight1() {
		final String key = "dubina_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// Frame 1 is listed three times and frame 4 twice. Those poses stay on screen longer,
			// and the sequence is 0.8 in all.
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getDubinaFight2() {
		final String key = "dubina_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 5, 6, 6, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getDubinaDeath() {
		final String key = "dubina_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkWalk() {
		final String key = "berserk_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkFight1() {
		final String key = "berserk_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 2, 2, 3, 4, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkFight2() {
		final String key = "berserk_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 6, 6, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkFight3() {
		final String key = "berserk_fight3";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkDeath() {
		final String key = "berserk_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBerserkIdle() {
		final String key = "berserk_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getRunnerIdle() {
		final String key = "runner_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	/**
	 * Frame 12 of runner_attack is the frame all three runner fight sequences end on.
	 */
	public static f2.a_2<k_2> getRunnerIdleAfterHit() {
		final String key = "runner_idle_after_hit";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getRunnerRun() {
		final String key = "runner_run";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getRunnerFight1() {
		final String key = "runner_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getRunnerFight2() {
		final String key = "runner_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5, 6, 7, 8, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getRunnerFight3() {
		final String key = "runner_fight3";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{9, 10, 10, 11, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getRunnerDeath() {
		final String key = "runner_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangIdle() {
		final String key = "orangutang_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/orangutang",
				"oran_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangWalk() {
		final String key = "orangutang_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/orangutang",
				"oran_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangFight1() {
		final String key = "orangutang_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 0,1,1,2,3
			cached = loadAnimation("game/orangutang",
				"oran_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangFight2() {
		final String key = "orangutang_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 4,5,5,6,7
			cached = loadAnimation("game/orangutang",
				"oran_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangJumpFight() {
		final String key = "orangutang_jump_fight";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 0,0,1,1,2,3,4
			cached = loadAnimation("game/orangutang",
				"oran_jump_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getOrangutangDeath() {
		final String key = "orangutang_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/orangutang",
				"oran_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getToporWalk() {
		final String key = "topor_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getToporFight1() {
		final String key = "topor_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getToporFight2() {
		final String key = "topor_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 5, 6, 6, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getToporDeath() {
		final String key = "topor_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getToporIdle() {
		final String key = "topor_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	/**
	 * Frame 0 of topor_attack, the frame both topor fight sequences start on.
	 */
	public static f2.a_2<k_2> getToporIdleAfterHit() {
		final String key = "topor_idle_after_hit";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getShimpIdle() {
		final String key = "shimp_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getShimpWalk() {
		final String key = "shimp_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getShimpFight1() {
		final String key = "shimp_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getShimpFight2() {
		final String key = "shimp_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{3, 4, 4, 4, 5, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getShimpDeath() {
		final String key = "shimp_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBanderlogIdle() {
		final String key = "banderlog_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBanderlogWalk() {
		final String key = "banderlog_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBanderlogFight1() {
		final String key = "banderlog_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getBanderlogIdleAfterHit() {
		final String key = "banderlog_idle_after_hit";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{ 4 });
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBanderlogFight2() {
		final String key = "banderlog_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBanderlogDeath() {
		final String key = "banderlog_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getGorillaIdle() {
		final String key = "gorilla_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getGorillaWalk() {
		final String key = "gorilla_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getGorillaFight1() {
		final String key = "gorilla_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getGorillaFight2() {
		final String key = "gorilla_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getGorillaDeath() {
		final String key = "gorilla_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEgorillaIdle() {
		final String key = "egorilla_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEgorillaWalk() {
		final String key = "egorilla_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEgorillaFight1() {
		final String key = "egorilla_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEgorillaFight2() {
		final String key = "egorilla_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 5, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEgorillaDeath() {
		final String key = "egorilla_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBgorillaIdle() {
		final String key = "bgorilla_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBgorillaWalk() {
		final String key = "bgorilla_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBgorillaFight1() {
		final String key = "bgorilla_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBgorillaFight2() {
		final String key = "bgorilla_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBgorillaDeath() {
		final String key = "bgorilla_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianIdle() {
		final String key = "pavian_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getPavianSitting() {
		final String key = "pavian_sitting";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{1});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianWalk() {
		final String key = "pavian_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianFight() {
		final String key = "pavian_fight";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianFly() {
		final String key = "pavian_fly";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_fly", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianFire() {
		final String key = "pavian_fire";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianDeath() {
		final String key = "pavian_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPavianClimbPalm() {
		final String key = "pavian_climb_palm";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_climb_palm", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleIdle() {
		final String key = "turtle_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleWalk() {
		final String key = "turtle_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleFire() {
		final String key = "turtle_fire";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_attack1", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleFight() {
		final String key = "turtle_fight";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleFightAndFire() {
		final String key = "turtle_fight_and_fire";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getTurtleDeath() {
		final String key = "turtle_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossIdle() {
		final String key = "mboss_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_idle_death", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossWalk() {
		final String key = "mboss_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossFightJump() {
		final String key = "mboss_fight_jump";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// mboss_attack3 feeds six sequences, with index 11 as the highest (getMbossHitHell).
			// Its .ct file needs at least 12 lines.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 4, 5, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossFightJumpDown() {
		final String key = "mboss_fight_jump_down";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{7, 9, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossFightJumpEnd() {
		final String key = "mboss_fight_jump_end";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossFightJumpUp() {
		final String key = "mboss_fight_jump_up";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossHitHell() {
		final String key = "mboss_hit_hell";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 4, 5, 10, 11, 6, 5, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getMbossFight2() {
		final String key = "mboss_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getMbossFight3() {
		final String key = "mboss_fight3";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getMbossFight4() {
		final String key = "mboss_fight4";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 2, 4,4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMbossFight1() {
		final String key = "mboss_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack1", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4, 4, 5, 6, 6, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}


	public static f2.a_2<k_2> getMbossDeath() {
		final String key = "mboss_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_idle_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{1, 2, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getArcherIdle() {
		final String key = "archer_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getArcherIdleAfterHit() {
		final String key = "archer_idle_after_hit";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// Frame 12 is the last frame of getArcherFight. archer_attack.ct needs at least 13
			// lines.
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{12});
			animationCache.r(key, cached);
		}
		return cached;
	}


	public static f2.a_2<k_2> getArcherRun() {
		final String key = "archer_run";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getArcherFight() {
		final String key = "archer_fight";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{10, 10, 11, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getArcherFire() {
		final String key = "archer_fire";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 2, 3, 4, 5, 6, 7,7,7,7,8,9,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getArcherDeath() {
		final String key = "archer_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMagmagolemIdle() {
		final String key = "magmagolem_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMagmagolemWalk() {
		final String key = "magmagolem_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMagmagolemFight1() {
		final String key = "magmagolem_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMagmagolemFight2() {
		final String key = "magmagolem_fight2";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5, 6, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getMagmagolemDeath() {
		final String key = "magmagolem_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Green ====================

	public static f2.a_2<k_2> getSnakeGreenIdle() {
		final String key = "snake_green_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// All three snake colours use the same line layout: 5 idle, 6–8 walk, 0–2 attack and
			// 0, 3–4 death. The blue and magenta .ct files must keep that order.
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeGreenWalk() {
		final String key = "snake_green_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeGreenFight1() {
		final String key = "snake_green_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeGreenDeath() {
		final String key = "snake_green_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Blue ====================

	public static f2.a_2<k_2> getSnakeBlueIdle() {
		final String key = "snake_blue_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeBlueWalk() {
		final String key = "snake_blue_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeBlueFight1() {
		final String key = "snake_blue_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeBlueDeath() {
		final String key = "snake_blue_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Magenta ====================

	public static f2.a_2<k_2> getSnakeMagentaIdle() {
		final String key = "snake_magenta_idle";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeMagentaWalk() {
		final String key = "snake_magenta_walk";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeMagentaFight1() {
		final String key = "snake_magenta_fight1";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getSnakeMagentaDeath() {
		final String key = "snake_magenta_death";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Pterodactyl ====================

	public static f2.a_2<k_2> getPterodactylFly() {
		final String key = "pterodactyl_fly";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPterodactylFall() {
		final String key = "pterodactyl_fall";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.NORMAL, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getPterodactylLay() {
		final String key = "pterodactyl_lay";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.NORMAL, new int[]{9, 10});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Bird ====================

	public static f2.a_2<k_2> getBirdFly() {
		final String key = "bird_fly";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBirdFall() {
		final String key = "bird_fall";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getBirdLay() {
		final String key = "bird_lay";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Sounds ====================

	private static final q_2<String, z1.b_2> soundCache = new q_2<String, z1.b_2>(10);

	public static void preloadSound(String name) {
		z1.b_2 s = soundCache.h(name);
		if (s == null) {
			// Loads the sound even when sound is turned off, unlike playSound. Names are relative
			// to "sounds/".
			s = y1.i_2.c.h(y1.i_2.e.a("sounds/" + name));
			soundCache.r(name, s);
		}
	}

	public static void playSound(String name) {

		// With sound off the call does nothing, and it does not load the file either.
		if (Settings.isSoundEnabled()) {
			z1.b_2 s = soundCache.h(name);
			// A sound that was not preloaded is loaded on its first play and kept for later calls.
			if (s == null) {
				s = y1.i_2.c.h(y1.i_2.e.a("sounds/" + name));
				soundCache.r(name, s);
			}
			s.play();
		}
	}

	// ==================== Minigame balls and effect animations ====================
	public static f2.a_2<k_2> getGreenBall() {
		final String key = "green_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// balls.ct is read in groups of four: blue 0–3, cyan 4–7, green 8–11, magenta 12–15,
			// orange 16–19 and red 20–23. It needs at least 24 lines.
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8, 9, 10, 11});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getRedBall() {
		final String key = "red_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{20, 21, 22, 23});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getBlueBall() {
		final String key = "blue_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getOrangeBall() {
		final String key = "orange_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{16, 17, 18, 19});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getCyanBall() {
		final String key = "cyan_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getMagentaBall() {
		final String key = "magenta_ball";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{12, 13, 14, 15});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> loadFourFrameAnimation(String key, String pathPrefix) {
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			// These paths are built straight from pathPrefix plus "01.png" to "04.png", not
			// through y1.i_2.e.a. For example, a prefix "helik/h_" needs helik/h_01.png to
			// helik/h_04.png.
			m_2 tex1 = new m_2(pathPrefix + "01.png");
			tex1.q(m_2.a_2.Linear, m_2.a_2.Linear);
			m_2 tex2 = new m_2(pathPrefix + "02.png");
			tex2.q(m_2.a_2.Linear, m_2.a_2.Linear);
			m_2 tex3 = new m_2(pathPrefix + "03.png");
			tex3.q(m_2.a_2.Linear, m_2.a_2.Linear);
			m_2 tex4 = new m_2(pathPrefix + "04.png");
			tex4.q(m_2.a_2.Linear, m_2.a_2.Linear);
			// One frame per file in order 01 to 04, each given 0.1 like the other animations here.
			cached = new f2.a_2<k_2>(0.1f,
					new k_2(tex1), new k_2(tex2),
					new k_2(tex3), new k_2(tex4));
			cached.i(f2.a_2.b_2.LOOP);
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getAnimationOf(HelikType type) {
		// flyAnimation is the cache key and texturePrefix is the file prefix. Two HelikType values
		// with the same flyAnimation get the same animation, whatever their prefixes.
		return loadFourFrameAnimation(type.flyAnimation, type.texturePrefix);
	}

	public static f2.a_2<k_2> getHealStars() {
		final String key = "heal_stars";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/healer",
					"healer_stars", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6,7,8,9,10,11,12,13,14,15});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getDestroyCloud() {
		final String key = "destroy_cloud";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"base_destroy", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getStoneBoom() {
		final String key = "stone_boom";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"stone_boom", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static f2.a_2<k_2> getEnergyPlace() {
		final String key = "energy_place";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("interface/sacred_clearing",
					"energy_place", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2,3,4,5,6,7});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getBoomFire() {
		final String key = "boom_fire";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"boom_fire", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static f2.a_2<k_2> getBoomGreen() {
		final String key = "boom_green";
		f2.a_2<k_2> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"boom_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Map resources ====================

	static m_2 getPinOnImage() {
		return loadTexture("interface/map/pin_on.png");
	}

	static m_2 getPinOffImage() {
		return loadTexture("interface/map/pin_off.png");
	}

	static m_2 getMapButton(String name) {
		// name is inserted into the path as given. For example, "forest" reads
		// interface/mobjects/button_map_forest.png, and the done and lock variants add "_done" or
		// "_lock" before ".png".
		return loadTexture("interface/mobjects/button_map_" + name + ".png");
	}

	static m_2 getMapButtonDone(String name) {
		return loadTexture("interface/mobjects/button_map_" + name + "_done.png");
	}

	static m_2 getMapButtonLock(String name) {
		return loadTexture("interface/mobjects/button_map_" + name + "_lock.png");
	}

	static m_2 getMapOkImage() {
		return loadTexture("interface/map/map_ok.png");
	}

	// ==================== Mammoth frames and map object sprites ====================

	public static s2.a_2<OffsetFrame> getMammoth() {
		// Each call builds a new frame array, so callers that draw every frame should keep the
		// result rather than call again.
		return loadFrameSet("minigame", "mammoth");
	}

	static class MapObjectSprite {
		static q_2<String, MapObjectSprite> cache = new q_2<String, MapObjectSprite>();

		m_2 mainImage;
		m_2 iconImage;

		static MapObjectSprite fromDef(ConfigEntry.ObjectEntry def) {
			if (def == null) {
				return null;
			}
			m_2 main = null;
			// A def without image gives a sprite whose drawMain draws nothing and whose getHeight
			// returns 0.
			if (def.image != null) {
				main = loadSharedTexture("interface/mobjects/" + def.image);
				// This call changes the cached shared texture itself. Every other holder of the
				// same path sees the Linear setting too, even callers of loadSharedTexture that
				// never asked for it.
				main.q(m_2.a_2.Linear, m_2.a_2.Linear);
			}
			m_2 icon = null;
			if (def.shadow != null) {
				// Shadows are looked up under "mobjects/". Main images are looked up under
				// "interface/mobjects/".
				icon = loadSharedTexture("mobjects/" + def.shadow);
			}
			MapObjectSprite ms = new MapObjectSprite();
			ms.mainImage = main;
			ms.iconImage = icon;
			return ms;
		}

		static MapObjectSprite getCached(ConfigEntry.ObjectEntry def) {
			// def must be non-null here, because def.id is read before the null check in fromDef.
			// Sprites are keyed by id, so two defs with the same id share the sprite built from
			// the first.
			MapObjectSprite ms = cache.h(def.id);
			if (ms == null) {
				ms = fromDef(def);
				if (ms != null) {
					cache.r(def.id, ms);
				}
			}
			return ms;
		}

		/**
		 * Draws nothing when the def had no image.
		 */
		public void drawMain(f2.i_2 batch, float x, float y) {
			if (mainImage != null) {
				batch.z(mainImage, x, y);
			}
		}

		public int getHeight() {
			return mainImage != null ? mainImage.P() : 0;
		}
	}

	// ==================== Cleanup methods ====================

	/**
	 * Dispose and clear the cached sounds and textures, and clear the animation
	 * and map object sprite caches.
	 */
	static void clearCaches() {
		// Dispose sound cache
		for (q_2.b_2<String, z1.b_2> entry : soundCache.b()) {
			entry.b.a();
		}
		soundCache.clear();

		// Reset MapTile's static sprites
		MapTile.availableSprite = null;
		MapTile.lockedSprite = null;

		// Dispose map-level textures
		for (q_2.b_2<String, m_2> entry : textureCache.b()) {
			entry.b.a();
		}
		// Animations, OffsetFrame sets and sprites that callers obtained before this call still
		// refer to the disposed textures. They have to be fetched again through the getters, which
		// reload them.
		textureCache.clear();

		// Clear animation cache (regions reference textures being disposed)
		animationCache.clear();

		// Dispose shared atlases
		for (q_2.b_2<String, m_2> entry : sharedTextureCache.b()) {
			entry.b.a();
		}
		// Shared atlases are disposed only after animationCache has been cleared above. At that
		// point no cached animation still points at one of them.
		sharedTextureCache.clear();

		// Drop cached map object sprites
		MapObjectSprite.cache.clear();
	}
}
