/*
 * Loads the game's textures, frame-based animations, sounds and text bundles, and keeps them in
 * static caches. Sprite art comes in pairs: a PNG atlas and a ".ct" text file with one line of six
 * comma-separated integers per frame. loadAnimation turns selected lines into OffsetFrame regions
 * that are drawn relative to an anchor point. Each public factory memoizes its result under a
 * fixed string key. clearCaches disposes the sounds and textures and drops the animation and
 * map-sprite caches, so the next getter call loads them again. Creating a Texture needs the libGDX
 * GL thread, so the loaders must run there.
 */
package com.oblanix.inancienttimes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import app.ui.HelikType;
import s2.q_2;

public class GameAssets {

	// Each value is created lazily, once, from the creature's "xxx_empty.png" texture.
	private static Vector2 emptyTextureCache = null;
	/**
	 * None of these size fields is reset by clearCaches, so a size read once lasts for the whole
	 * run. Each getter returns the same Vector2 object on every call, so a caller that changes x
	 * or y changes what every later caller sees.
	 */
	private static Vector2 runnerEmptyTexture = null;
	private static Vector2 berserkEmptyTexture = null;
	private static Vector2 archerEmptyTexture = null;
	private static Vector2 ahoboiEmptyTexture = null;
	private static Vector2 shimpEmptyTexture = null;
	private static Vector2 banderlogEmptyTexture = null;
	private static Vector2 gorillaEmptyTexture = null;
	private static Vector2 egorillaEmptyTexture = null;
	private static Vector2 bgorillaEmptyTexture = null;
	private static Vector2 orangutangEmptyTexture = null;
	private static Vector2 pavianEmptyTexture = null;
	private static Vector2 turtleEmptyTexture = null;
	private static Vector2 mbossEmptyTexture = null;
	private static Vector2 magmagolemEmptyTexture = null;
	private static Vector2 snakeGreenEmptyTexture = null;
	private static Vector2 pterodactylEmptyTexture = null;
	private static Vector2 birdEmptyTexture = null;

	/**
	 * The texture is created only to read its pixel width and height into x and y, and it is
	 * disposed at once, so no GPU memory is held afterwards. The libGDX Texture constructor throws
	 * if the file is missing, and in that case the field stays null, so the next call tries again.
	 */
	public static Vector2 getDubinaEmpty() {
		if (emptyTextureCache == null) {
			Texture emptyTexture = new Texture(Gdx.files.internal("game/dubina/dubina_empty.png"));
			emptyTextureCache = new Vector2(emptyTexture.getWidth(), emptyTexture.getHeight());
			emptyTexture.dispose();
		}
		return emptyTextureCache;
	}

	/**
	 * Same create, measure and dispose steps as getDubinaEmpty. Only the path and the field that
	 * holds the result differ, and the same holds for each size getter below.
	 */
	public static Vector2 getRunnerEmpty() {
		if (runnerEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/runner/runner_empty.png"));
			runnerEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return runnerEmptyTexture;
	}

	public static Vector2 getBerserkEmpty() {
		if (berserkEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/berserk/berserk_empty.png"));
			berserkEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return berserkEmptyTexture;
	}

	public static Vector2 getArcherEmpty() {
		if (archerEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/archer/archer_empty.png"));
			archerEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return archerEmptyTexture;
	}

	/**
	 * The topor file's size is stored in ahoboiEmptyTexture; field and path names differ here, so
	 * a change must keep them paired as written.
	 */
	public static Vector2 getToporEmpty() {
		if (ahoboiEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/topor/topor_empty.png"));
			ahoboiEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return ahoboiEmptyTexture;
	}

	/**
	 * Reads the shimp file and keeps its size in shimpEmptyTexture, although the method is named
	 * for the big guard.
	 */
	public static Vector2 getGuardBigEmpty() {
		if (shimpEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/shimp/shimp_empty.png"));
			shimpEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return shimpEmptyTexture;
	}

	public static Vector2 getBanderlogEmpty() {
		if (banderlogEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/banderlog/banderlog_empty.png"));
			banderlogEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return banderlogEmptyTexture;
	}

	public static Vector2 getGorillaEmpty() {
		if (gorillaEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/gorilla/gorilla_empty.png"));
			gorillaEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return gorillaEmptyTexture;
	}

	public static Vector2 getEgorillaEmpty() {
		if (egorillaEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/e_gorilla/e_gorilla_empty.png"));
			egorillaEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return egorillaEmptyTexture;
	}

	public static Vector2 getBgorillaEmpty() {
		if (bgorillaEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/b_gorilla/b_gorilla_empty.png"));
			bgorillaEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return bgorillaEmptyTexture;
	}

	/**
	 * The file name uses the short "oran_" prefix even though the directory is "orangutang".
	 */
	public static Vector2 getOrangutangEmpty() {
		if (orangutangEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/orangutang/oran_empty.png"));
			orangutangEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return orangutangEmptyTexture;
	}

	public static Vector2 getPavianEmpty() {
		if (pavianEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/pavian/pavian_empty.png"));
			pavianEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return pavianEmptyTexture;
	}

	public static Vector2 getTurtleEmpty() {
		if (turtleEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/turtle/turtle_empty.png"));
			turtleEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return turtleEmptyTexture;
	}

	public static Vector2 getMbossEmpty() {
		if (mbossEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/mboss/mboss_empty.png"));
			mbossEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return mbossEmptyTexture;
	}

	public static Vector2 getMagmagolemEmpty() {
		if (magmagolemEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/magmagolem/magmagolem_empty.png"));
			magmagolemEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return magmagolemEmptyTexture;
	}

	/**
	 * The path is "snake_green/snake_empty.png", so the file name does not repeat the colour that
	 * the directory has.
	 */
	public static Vector2 getSnakeGreenEmptyTexture() {
		if (snakeGreenEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/snake_green/snake_empty.png"));
			snakeGreenEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return snakeGreenEmptyTexture;
	}

	public static Vector2 getPterodactylEmpty() {
		if (pterodactylEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/pterodactyl/pterodactyl_empty.png"));
			pterodactylEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return pterodactylEmptyTexture;
	}

	public static Vector2 getBirdEmpty() {
		if (birdEmptyTexture == null) {
			Texture t = new Texture(Gdx.files.internal("game/bird/bird_empty.png"));
			birdEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return birdEmptyTexture;
	}

	// ==================== Frame data and cached atlas textures ====================

	private static class FrameRect {
		/**
		 * The six fields take, in order, the six comma-separated values of one .ct line. The first
		 * four give the frame's pixel rectangle inside the atlas.
		 */
		int srcX, srcY, srcWidth, srcHeight;
		int trimLeft, trimBottom; // values 5 and 6 of a line in the .ct file
	}

	/**
	 * Path-keyed textures for single images. Each one gets the Linear filter when it is first
	 * loaded and is disposed by clearCaches.
	 */
	private static final q_2<String, Texture> textureCache = new q_2<String, Texture>();
	/**
	 * Atlases read through loadSharedTexture. No filter is set on load, so they keep the libGDX
	 * default unless a caller such as MapObjectSprite.fromDef sets one. Every caller asking for
	 * the same path gets the same Texture object.
	 */
	private static final q_2<String, Texture> sharedTextureCache = new q_2<String, Texture>(150);
	/**
	 * Parsed .ct data keyed by path. clearCaches leaves it alone, which is harmless because the
	 * arrays hold only numbers, not textures.
	 */
	private static final q_2<String, FrameRect[]> frameDataCache = new q_2<String, FrameRect[]>(150);

	private static I18NBundle mapTexts;
	public static I18NBundle getMapTexts() {
		if (mapTexts == null) {
			// setExceptionOnMissingKey is a static libGDX switch that affects every bundle. After
			// either text getter has run, a lookup of a missing key throws
			// MissingResourceException instead of returning a placeholder string.
			I18NBundle.setExceptionOnMissingKey(true);
			// createBundle takes the base handle "interface/texts/map" and picks map.properties or
			// a locale-specific variant of it for the default locale.
			mapTexts = I18NBundle.createBundle(Gdx.files.internal("interface/texts/map"));
		}
		return mapTexts;
	}

	private static I18NBundle fileTexts;
	/**
	 * A separate bundle from the map texts. None of the four alias getters below returns it, so
	 * the file texts are reached only through this method.
	 */
	public static I18NBundle getFileTexts() {
		if (fileTexts == null) {
			I18NBundle.setExceptionOnMissingKey(true);
			fileTexts = I18NBundle.createBundle(Gdx.files.internal("interface/texts/files"));
		}
		return fileTexts;
	}

	// The texts shown to the player, under the names their callers use.
	public static I18NBundle getBundle() { return getMapTexts(); }
	public static I18NBundle getTexts() { return getMapTexts(); }
	public static I18NBundle getTextBundle() { return getMapTexts(); }
	public static I18NBundle getStrings() { return getMapTexts(); }

	public static Texture loadTexture(String path) {
		// Every texture from this path-keyed cache gets the Linear call when first
		// loaded. clearCaches disposes these textures.
		Texture t = textureCache.h(path);
		// A load happens only when h gives null for the path. A path is therefore read from disk
		// once, until clearCaches disposes the texture.
		if (t == null) {
			t = new Texture(Gdx.files.internal(path));
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textureCache.r(path, t);
		}
		return t;
	}

	/**
	 * Called by loadAnimation, loadFrameSet and MapObjectSprite.fromDef. A filter set on the
	 * returned texture by one caller also changes it for every other user of the same path.
	 */
	public static Texture loadSharedTexture(String path) {
		Texture t = sharedTextureCache.h(path);
		if (t == null) {
			t = new Texture(Gdx.files.internal(path));
			sharedTextureCache.r(path, t);
		}
		return t;
	}

	/**
	 * Turns each line of a .ct file into one FrameRect, and the line's zero-based position becomes
	 * the frame index that loadAnimation's regions array refers to. For example, a file whose
	 * third line is "40, 0, 38, 52, 17, 6" gives frame 2 the rectangle x 40, y 0, 38 wide by 52
	 * high, with trimLeft 17 and trimBottom 6.
	 */
	private static FrameRect[] loadFrameData(String path) {
		FrameRect[] frames = frameDataCache.h(path);
		if (frames == null) {
			String content = Gdx.files.internal(path).readString("UTF8");
			if (content.startsWith("\uFEFF")) content = content.substring(1);
			// Only CRLF separates lines. String.split drops trailing empty strings, so a final
			// CRLF adds no frame. A blank line in the middle reaches parseInt("") and throws. A
			// file with bare LF endings keeps the newline inside a field and also fails to parse.
			String[] lines = content.split("\r\n");
			frames = new FrameRect[lines.length];
			for (int i = 0; i < lines.length; i++) {
				// A line with fewer than six fields throws ArrayIndexOutOfBoundsException, and any
				// fields after the sixth are ignored. trim() allows spaces around each number.
				String[] parts = lines[i].split(",");
				frames[i] = new FrameRect();
				frames[i].srcX = Integer.parseInt(parts[0].trim());
				frames[i].srcY = Integer.parseInt(parts[1].trim());
				frames[i].srcWidth = Integer.parseInt(parts[2].trim());
				frames[i].srcHeight = Integer.parseInt(parts[3].trim());
				frames[i].trimLeft = Integer.parseInt(parts[4].trim());
				frames[i].trimBottom = Integer.parseInt(parts[5].trim()); // bottom trim
			}
			// The array is stored only after every line has parsed. A failed parse therefore
			// leaves nothing cached, and the next call reads the file again.
			frameDataCache.r(path, frames);
		}
		return frames;
	}

	/**
	 * An atlas region that also carries an anchor offset. Callers pass the anchor position, and
	 * each draw method moves the frame so that the anchor lands on that point.
	 */
	public static class OffsetFrame extends TextureRegion implements DrawableRegion {
		int offsetX, offsetY; // draw offset of the frame

		/**
		 * sx, sy, w and h are pixel coordinates and sizes inside the texture, passed unchanged to
		 * the TextureRegion constructor.
		 */
		public OffsetFrame(Texture texture, int sx, int sy, int w, int h, int offsetX,
						   int offsetY) {
			super(texture, sx, sy, w, h);
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		/**
		 * Places the frame's lower-left corner at (x - offsetX, y - offsetY). For example, with x
		 * 100, y 50, offsetX 12 and offsetY 60, the corner lands at (88, -10), so the anchor point
		 * 12 pixels in and 60 up from that corner sits on (100, 50).
		 */
		public void drawSprite(Batch batch, float x, float y, float angle) {
			int w = this.getRegionWidth();
			int h = this.getRegionHeight();
			// The origin (w >> 1, h >> 1) is measured from the drawn corner, so angle, in degrees,
			// rotates the frame about its centre. For a width of 51 the shift gives 25. Scale
			// stays at 1.
			batch.draw(this,
				x - offsetX, y - offsetY,
				w >> 1, h >> 1,
				w, h, 1, 1, angle);
		}

		/**
		 * Same anchoring as drawSprite when flip is false. When flip is true, the frame is
		 * mirrored horizontally about the anchor.
		 */
		public void drawSpriteFlipped(Batch batch, float x, float y, float angle,
									  boolean flip) {
			int w = this.getRegionWidth();
			int h = this.getRegionHeight();
			if (flip) {
				// The Texture overload is used because the TextureRegion overloads of Batch.draw
				// take no flip flags. The left edge x - w + offsetX puts the anchor offsetX pixels
				// in from the right edge. For example, with w 50, offsetX 12 and x 100, the frame
				// spans 62 to 112, and 100 sits 12 pixels from its right side.
				batch.draw(this.getTexture(),
					x - w + offsetX, y - offsetY,
					w >> 1, h >> 1,
					w, h, 1, 1, angle,
					this.getRegionX(), this.getRegionY(), w, h, true, false);
			} else {
				batch.draw(this,
					x - offsetX, y - offsetY,
					w >> 1, h >> 1,
					w, h, 1, 1, angle);
			}
		}

		/**
		 * Same placement as drawSpriteFlipped, but with no rotation or origin, so the frame is
		 * drawn at its own pixel size.
		 */
		public void drawSpriteMirrored(Batch batch, float x, float y, boolean flip) {
			if (flip) {
				int w = this.getRegionWidth();
				int h = this.getRegionHeight();
				batch.draw(this.getTexture(),
					x - w + offsetX, y - offsetY,
					w, h,
					this.getRegionX(), this.getRegionY(), w, h, true, false);
			} else {
				// Unflipped case: the same corner as drawSprite, drawn at the region's own size.
				batch.draw(this, x - offsetX, y - offsetY, this.getRegionWidth(), this.getRegionHeight());
			}
		}

		public int getOffsetX() { return offsetX; }
		public int getOffsetY() { return offsetY; }

		/**
		 * The frame's height, read as a creature's label offset.
		 */
		public int getLabelOffset() { return getRegionHeight(); }
	}

	/**
	 * A key frame cast to this type is an OffsetFrame; callers draw it with drawSpriteMirrored.
	 */
	public interface SpriteFrame {
		/**
		 * The one drawing call the interface requires. OffsetFrame supplies it through its
		 * DrawableRegion subtype.
		 */
		void drawSpriteMirrored(Batch batch, float x, float y, boolean flip);
	}

	/**
	 * Adds no members. Because OffsetFrame implements it, any OffsetFrame can be used where a
	 * SpriteFrame is expected.
	 */
	public interface DrawableRegion extends SpriteFrame {
	}

	/**
	 * Load every frame listed in "prefix.ct" from the atlas "prefix.png".
	 */
	private static Array<OffsetFrame> loadFrameSet(String dir, String prefix) {
		// The atlas and frame data come from the shared caches, but the returned Array and its
		// OffsetFrames are new on every call. Callers that call this repeatedly get fresh objects
		// each time.
		Texture atlas = loadSharedTexture(dir + "/" + prefix + ".png");
		FrameRect[] frameData = loadFrameData(dir + "/" + prefix + ".ct");
		// One frame per .ct line, in file order. Unlike loadAnimation, there is no index list to
		// pick from.
		Array<OffsetFrame> frameSet = new Array<OffsetFrame>(frameData.length);
		for (FrameRect fr : frameData) {
			frameSet.add(new OffsetFrame(atlas,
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
	protected static Animation<TextureRegion> loadAnimation(String dir,
															 String prefix, float frameDuration, Animation.PlayMode playMode, int[] regions) {
		// Both loads go through caches keyed by path. Animations that share a prefix therefore
		// share one Texture and one parse: dubina_attack backs three dubina animations but is read
		// from disk once.
		Texture atlas = loadSharedTexture(dir + "/" + prefix + ".png");
		FrameRect[] frameData = loadFrameData(dir + "/" + prefix + ".ct");
		// A typed array, so the animation's getKeyFrames() is an array of regions callers can index.
		Array<OffsetFrame> frames = new Array<OffsetFrame>(true, regions.length, OffsetFrame.class);
		// Each entry of regions is a line index in the .ct file, and an index at or beyond the
		// line count throws ArrayIndexOutOfBoundsException. A repeated index builds another
		// OffsetFrame with the same rectangle, so that pose is held for one more frame duration.
		for (int idx : regions) {
			FrameRect fr = frameData[idx];
			// offset = (trimLeft, srcHeight - trimBottom)
			frames.add(new OffsetFrame(atlas,
				fr.srcX, fr.srcY, fr.srcWidth, fr.srcHeight,
				fr.trimLeft, fr.srcHeight - fr.trimBottom));
		}
		// The total length is regions.length times frameDuration. For example, eight indices at
		// 0.1 give 0.8 seconds. The play-mode value passed by the caller decides what happens
		// after the last frame.
		return new Animation<TextureRegion>(frameDuration, frames, playMode);
	}

	// ==================== Animation factory methods ====================

	protected static q_2<String, Animation<TextureRegion>> animationCache = new q_2<String, Animation<TextureRegion>>();

	/**
	 * Each factory in this section has the same shape: if h returns null for the key, it builds
	 * the animation with loadAnimation and passes it to r under that key. Only the key, directory,
	 * prefix, play-mode value and index list vary.
	 */
	public static Animation<TextureRegion> getDubinaIdle() {
		final String key = "dubina_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// A single index with the LOOP value gives a still pose that never runs out, whatever
			// state time the caller asks for.
			cached = loadAnimation("game/dubina",
				"dubina_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getDubinaWalk() {
		final String key = "dubina_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}
	/**
	 * Uses index 0 of the attack atlas under its own key. It shares the Texture and parsed data
	 * with both dubina fight animations rather than loading a second file.
	 */
	public static Animation<TextureRegion> getDubinaIdleAfterHit() {
		final String key = "dubina_idle_after_hit";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getDubinaFight1() {
		final String key = "dubina_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getDubinaFight2() {
		final String key = "dubina_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/dubina",
				"dubina_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 5, 6, 6, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getDubinaDeath() {
		final String key = "dubina_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Four entries last 0.4 seconds, and index 1 shows for 0.2 seconds of that.
			cached = loadAnimation("game/dubina",
				"dubina_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkWalk() {
		final String key = "berserk_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkFight1() {
		final String key = "berserk_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 2, 2, 3, 4, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkFight2() {
		final String key = "berserk_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 6, 6, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkFight3() {
		final String key = "berserk_fight3";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_fight", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkDeath() {
		final String key = "berserk_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBerserkIdle() {
		final String key = "berserk_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/berserk",
				"berserk_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getRunnerIdle() {
		final String key = "runner_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getRunnerIdleAfterHit() {
		final String key = "runner_idle_after_hit";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getRunnerRun() {
		final String key = "runner_run";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getRunnerFight1() {
		final String key = "runner_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getRunnerFight2() {
		final String key = "runner_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5, 6, 7, 8, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getRunnerFight3() {
		final String key = "runner_fight3";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{9, 10, 10, 11, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getRunnerDeath() {
		final String key = "runner_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/runner",
				"runner_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangIdle() {
		final String key = "orangutang_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// The orangutan keys use "orangutang_" while the files use the "oran_" prefix, so a
			// key and its file name do not match.
			cached = loadAnimation("game/orangutang",
				"oran_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangWalk() {
		final String key = "orangutang_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Eight frames loop every 0.8 seconds.
			cached = loadAnimation("game/orangutang",
				"oran_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangFight1() {
		final String key = "orangutang_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 0,1,1,2,3
			cached = loadAnimation("game/orangutang",
				"oran_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangFight2() {
		final String key = "orangutang_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 4,5,5,6,7
			cached = loadAnimation("game/orangutang",
				"oran_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangJumpFight() {
		final String key = "orangutang_jump_fight";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Use frames 0,0,1,1,2,3,4
			cached = loadAnimation("game/orangutang",
				"oran_jump_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getOrangutangDeath() {
		final String key = "orangutang_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Four entries over 0.4 seconds, with index 1 held for 0.2 seconds.
			cached = loadAnimation("game/orangutang",
				"oran_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getToporWalk() {
		final String key = "topor_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Seven walk frames loop every 0.7 seconds.
			cached = loadAnimation("game/topor",
				"topor_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getToporFight1() {
		final String key = "topor_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// The topor index lists for fight1, fight2 and death match the dubina ones entry for
			// entry, but the frames come from topor's own files.
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getToporFight2() {
		final String key = "topor_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 5, 6, 6, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getToporDeath() {
		final String key = "topor_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getToporIdle() {
		final String key = "topor_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getToporIdleAfterHit() {
		final String key = "topor_idle_after_hit";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/topor",
				"topor_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	/**
	 * The big-guard methods load from "game/shimp" and cache under "shimp_" keys, matching
	 * getGuardBigEmpty's shimp file.
	 */
	public static Animation<TextureRegion> getGuardBigIdle() {
		final String key = "shimp_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGuardBigWalk() {
		final String key = "shimp_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/shimp",
				"shimp_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGuardBigFight1() {
		final String key = "shimp_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Six entries over 0.6 seconds. Index 1 is held for 0.3 seconds and index 2 for 0.2
			// seconds.
			cached = loadAnimation("game/shimp",
				"shimp_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGuardBigFight2() {
		final String key = "shimp_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Uses indices 3 to 7 of shimp_attack, after fight1's 0 to 2, so the two attacks split
			// one atlas between them.
			cached = loadAnimation("game/shimp",
				"shimp_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{3, 4, 4, 4, 5, 6, 7, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGuardBigDeath() {
		final String key = "shimp_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Five entries over 0.5 seconds, with index 0 doubled at the start.
			cached = loadAnimation("game/shimp",
				"shimp_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBanderlogIdle() {
		final String key = "banderlog_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBanderlogWalk() {
		final String key = "banderlog_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Eight walk frames loop every 0.8 seconds.
			cached = loadAnimation("game/banderlog",
				"banderlog_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBanderlogFight1() {
		final String key = "banderlog_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Seven entries over 0.7 seconds, ending on index 4.
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getBanderlogIdleAfterHit() {
		final String key = "banderlog_idle_after_hit";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Holds index 4, the same rectangle banderlog fight1 ends on, under the key
			// "banderlog_idle_after_hit".
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{ 4 });
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBanderlogFight2() {
		final String key = "banderlog_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Uses indices 5 to 9, so banderlog_attack.ct needs at least ten lines. Index 6 is
			// held for 0.3 seconds.
			cached = loadAnimation("game/banderlog",
				"banderlog_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBanderlogDeath() {
		final String key = "banderlog_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/banderlog",
				"banderlog_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGorillaIdle() {
		final String key = "gorilla_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// The gorilla, e_gorilla and b_gorilla sets follow the same idle, walk, two fights and
			// death layout, each from its own directory.
			cached = loadAnimation("game/gorilla",
				"gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGorillaWalk() {
		final String key = "gorilla_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGorillaFight1() {
		final String key = "gorilla_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGorillaFight2() {
		final String key = "gorilla_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Indices 4 to 9 with index 6 held for 0.3 seconds. The b_gorilla fight2 uses the same
			// list against its own atlas.
			cached = loadAnimation("game/gorilla",
				"gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getGorillaDeath() {
		final String key = "gorilla_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/gorilla",
				"gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEgorillaIdle() {
		final String key = "egorilla_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// The e_gorilla directory and files keep the underscore, but the cache keys drop it
			// and begin with "egorilla_".
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEgorillaWalk() {
		final String key = "egorilla_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEgorillaFight1() {
		final String key = "egorilla_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEgorillaFight2() {
		final String key = "egorilla_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Unlike the gorilla and b_gorilla versions, this list stops at index 7 and holds
			// index 5 rather than 6. It runs 0.6 seconds.
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 5, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEgorillaDeath() {
		final String key = "egorilla_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Six entries over 0.6 seconds. The three gorilla deaths share this index list.
			cached = loadAnimation("game/e_gorilla",
				"e_gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBgorillaIdle() {
		final String key = "bgorilla_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Directory "b_gorilla" and key prefix "bgorilla_", following the same split as the
			// e_gorilla set.
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBgorillaWalk() {
		final String key = "bgorilla_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBgorillaFight1() {
		final String key = "bgorilla_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBgorillaFight2() {
		final String key = "bgorilla_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 6, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBgorillaDeath() {
		final String key = "bgorilla_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/b_gorilla",
				"b_gorilla_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianIdle() {
		final String key = "pavian_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Idle and sitting both read from pavian_idle, taking index 0 and index 1 of one
			// atlas.
			cached = loadAnimation("game/pavian",
				"pavian_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getPavianSitting() {
		final String key = "pavian_sitting";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{1});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianWalk() {
		final String key = "pavian_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// The key says walk, but the frames come from pavian_run. Ten frames loop every
			// second.
			cached = loadAnimation("game/pavian",
				"pavian_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianFight() {
		final String key = "pavian_fight";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Uses indices 4 and 5 of pavian_attack, while getPavianFire uses 0 to 3 of the same
			// atlas. The two animations split the file between them.
			cached = loadAnimation("game/pavian",
				"pavian_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianFly() {
		final String key = "pavian_fly";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_fly", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianFire() {
		final String key = "pavian_fire";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianDeath() {
		final String key = "pavian_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPavianClimbPalm() {
		final String key = "pavian_climb_palm";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pavian",
				"pavian_climb_palm", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleIdle() {
		final String key = "turtle_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleWalk() {
		final String key = "turtle_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Five walk frames loop every 0.5 seconds.
			cached = loadAnimation("game/turtle",
				"turtle_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleFire() {
		final String key = "turtle_fire";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Fire, fight, and fight-and-fire read three different atlases: turtle_attack1,
			// turtle_attack2 and turtle_attack3. Each one is loaded and cached on its own.
			cached = loadAnimation("game/turtle",
				"turtle_attack1", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleFight() {
		final String key = "turtle_fight";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleFightAndFire() {
		final String key = "turtle_fight_and_fire";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Six entries over 0.6 seconds, with index 0 doubled at the start.
			cached = loadAnimation("game/turtle",
				"turtle_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getTurtleDeath() {
		final String key = "turtle_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/turtle",
				"turtle_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossIdle() {
		final String key = "mboss_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Idle and death share mboss_idle_death. Idle takes index 0 and death uses 1 to 6, so
			// the two never show the same rectangle.
			cached = loadAnimation("game/mboss",
				"mboss_idle_death", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossWalk() {
		final String key = "mboss_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Fourteen frames loop every 1.4 seconds. This is the longest walk cycle in this
			// class.
			cached = loadAnimation("game/mboss",
				"mboss_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossFightJump() {
		final String key = "mboss_fight_jump";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Jump, jump down, jump end, jump up, hit hell and fight2 all read mboss_attack3. They
			// share one Texture and pick different indices.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 4, 5, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossFightJumpDown() {
		final String key = "mboss_fight_jump_down";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Plays 7, 9, 6, then 7 again, out of file order, over 0.4 seconds.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{7, 9, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossFightJumpEnd() {
		final String key = "mboss_fight_jump_end";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Two frames over 0.2 seconds, from index 5 back to index 0.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossFightJumpUp() {
		final String key = "mboss_fight_jump_up";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// A single frame with the NORMAL value, a one-pose animation that lasts 0.1 seconds.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossHitHell() {
		final String key = "mboss_hit_hell";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Eight entries over 0.8 seconds that start and end on index 0. Index 11 is the
			// highest line used in mboss_attack3.
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 4, 5, 10, 11, 6, 5, 0});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getMbossFight2() {
		final String key = "mboss_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack3", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getMbossFight3() {
		final String key = "mboss_fight3";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Fight3 and fight4 read mboss_attack2. Fight4 skips index 3, going from 2 straight to
			// 4, and runs 0.8 seconds.
			cached = loadAnimation("game/mboss",
				"mboss_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getMbossFight4() {
		final String key = "mboss_fight4";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/mboss",
				"mboss_attack2", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2, 2, 4,4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMbossFight1() {
		final String key = "mboss_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Eleven entries over 1.1 seconds from mboss_attack1. Index 6 is held for 0.3 seconds
			// near the end.
			cached = loadAnimation("game/mboss",
				"mboss_attack1", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4, 4, 5, 6, 6, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}


	public static Animation<TextureRegion> getMbossDeath() {
		final String key = "mboss_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Seven entries over 0.7 seconds, starting at index 1, so index 0 stays the idle pose.
			cached = loadAnimation("game/mboss",
				"mboss_idle_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{1, 2, 2, 3, 4, 5, 6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getArcherIdle() {
		final String key = "archer_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/archer",
				"archer_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getArcherIdleAfterHit() {
		final String key = "archer_idle_after_hit";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Holds index 12 of archer_attack, the rectangle getArcherFight ends on.
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.LOOP, new int[]{12});
			animationCache.r(key, cached);
		}
		return cached;
	}


	public static Animation<TextureRegion> getArcherRun() {
		final String key = "archer_run";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Ten run frames loop once per second.
			cached = loadAnimation("game/archer",
				"archer_run", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getArcherFight() {
		final String key = "archer_fight";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Uses only indices 10 to 12 of the attack atlas, while getArcherFire uses 0 to 9.
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{10, 10, 11, 12});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getArcherFire() {
		final String key = "archer_fire";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Fifteen entries over 1.5 seconds. Index 7 is held for 0.4 seconds, and the sequence
			// ends back on index 5.
			cached = loadAnimation("game/archer",
				"archer_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 2, 3, 4, 5, 6, 7,7,7,7,8,9,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getArcherDeath() {
		final String key = "archer_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Four death frames play once, over 0.4 seconds.
			cached = loadAnimation("game/archer",
				"archer_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMagmagolemIdle() {
		final String key = "magmagolem_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_idle", 0.1f, f2.a_2.b_2.LOOP, new int[]{0});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMagmagolemWalk() {
		final String key = "magmagolem_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Eight walk frames loop every 0.8 seconds.
			cached = loadAnimation("game/magmagolem",
				"magmagolem_walk", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMagmagolemFight1() {
		final String key = "magmagolem_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Fight1 uses indices 0 to 3 and fight2 uses 4 to 7 of the same magmagolem_attack
			// atlas.
			cached = loadAnimation("game/magmagolem",
				"magmagolem_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMagmagolemFight2() {
		final String key = "magmagolem_fight2";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/magmagolem",
				"magmagolem_attack", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 4, 5, 6, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getMagmagolemDeath() {
		final String key = "magmagolem_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Four entries over 0.4 seconds, with index 1 held for 0.2 seconds.
			cached = loadAnimation("game/magmagolem",
				"magmagolem_death", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Green ====================

	public static Animation<TextureRegion> getSnakeGreenIdle() {
		// One "snake_green" atlas holds every green snake state: idle is index 5, walk 6 to 8,
		// fight 0 to 2, and death 0, 0, 3, 4.
		final String key = "snake_green_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeGreenWalk() {
		final String key = "snake_green_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeGreenFight1() {
		final String key = "snake_green_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeGreenDeath() {
		final String key = "snake_green_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			// Starts with the same index 0 twice as fight1 and then branches to 3 and 4, so fight1
			// and death share their opening pose.
			cached = loadAnimation("game/snake_green",
				"snake_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Blue ====================

	public static Animation<TextureRegion> getSnakeBlueIdle() {
		// The blue set repeats the green index lists against snake_blue files, so its .ct must
		// also have at least nine lines for indices up to 8.
		final String key = "snake_blue_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeBlueWalk() {
		final String key = "snake_blue_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeBlueFight1() {
		final String key = "snake_blue_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeBlueDeath() {
		final String key = "snake_blue_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_blue",
				"snake_blue", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Snake Magenta ====================

	public static Animation<TextureRegion> getSnakeMagentaIdle() {
		// The magenta set uses the same index lists as green and blue, read from snake_magenta
		// files.
		final String key = "snake_magenta_idle";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.LOOP, new int[]{5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeMagentaWalk() {
		final String key = "snake_magenta_walk";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.LOOP, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeMagentaFight1() {
		final String key = "snake_magenta_fight1";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 1, 2});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getSnakeMagentaDeath() {
		final String key = "snake_magenta_death";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/snake_magenta",
				"snake_magenta", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 0, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Pterodactyl ====================

	public static Animation<TextureRegion> getPterodactylFly() {
		// All three pterodactyl animations read one "pterodactyl" atlas. Flying uses 0 to 5,
		// falling 6 to 8, and lying 9 and 10, so the .ct needs at least eleven lines.
		final String key = "pterodactyl_fly";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4, 5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPterodactylFall() {
		final String key = "pterodactyl_fall";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.NORMAL, new int[]{6, 7, 8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getPterodactylLay() {
		final String key = "pterodactyl_lay";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/pterodactyl",
				"pterodactyl", 0.1f, f2.a_2.b_2.NORMAL, new int[]{9, 10});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Bird ====================

	public static Animation<TextureRegion> getBirdFly() {
		// The bird keys start with "bird_" but all frames come from the "bird_red" atlas: flying
		// uses 0 to 4, falling 5 to 7, and lying index 8.
		final String key = "bird_fly";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2, 3, 4});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBirdFall() {
		final String key = "bird_fall";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.NORMAL, new int[]{5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getBirdLay() {
		final String key = "bird_lay";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/bird",
				"bird_red", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Sounds ====================

	private static final q_2<String, Sound> soundCache = new q_2<String, Sound>(10);

	/**
	 * Creates the Sound ahead of time without playing it, so a later playSound with the same name
	 * finds it through h. The name is appended to "sounds/" as given, extension included.
	 */
	public static void preloadSound(String name) {
		Sound s = soundCache.h(name);
		if (s == null) {
			s = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
			soundCache.r(name, s);
		}
	}

	public static void playSound(String name) {

		// When sound is disabled, nothing is loaded or played, so a name first used while muted is
		// loaded on its first call after sound is turned on.
		if (GamePrefs.isSoundEnabled()) {
			Sound s = soundCache.h(name);
			if (s == null) {
				s = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
				soundCache.r(name, s);
			}
			// The instance id returned by play() is discarded, so this method gives callers no way
			// to stop or adjust that particular playback.
			s.play();
		}
	}

	// ==================== Minigame balls and effect animations ====================
	public static Animation<TextureRegion> getGreenBall() {
		// All six ball animations read one "minigame/balls" atlas with four consecutive indices
		// each. Blue uses 0 to 3, cyan 4 to 7, green 8 to 11, magenta 12 to 15, orange 16 to 19
		// and red 20 to 23, so balls.ct needs at least 24 lines.
		final String key = "green_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{8, 9, 10, 11});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getRedBall() {
		final String key = "red_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{20, 21, 22, 23});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getBlueBall() {
		final String key = "blue_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getOrangeBall() {
		final String key = "orange_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{16, 17, 18, 19});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getCyanBall() {
		final String key = "cyan_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{4, 5, 6, 7});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getMagentaBall() {
		final String key = "magenta_ball";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("minigame", "balls", 0.1f, f2.a_2.b_2.NORMAL, new int[]{12, 13, 14, 15});
			animationCache.r(key, cached);
		}
		return cached;
	}
	/**
	 * Builds a four-frame animation from four separate image files named pathPrefix plus "01.png"
	 * to "04.png". For example, a prefix "p/" reads "p/01.png" to "p/04.png". The result goes into
	 * the shared animationCache, so the key must not clash with any creature key.
	 */
	public static Animation<TextureRegion> loadFourFrameAnimation(String key, String pathPrefix) {
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			Texture tex1 = loadTexture(pathPrefix + "01.png");
			// loadTexture has already set the Linear filter on each of these textures, so these
			// calls set the same values again.
			tex1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Texture tex2 = loadTexture(pathPrefix + "02.png");
			tex2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Texture tex3 = loadTexture(pathPrefix + "03.png");
			tex3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Texture tex4 = loadTexture(pathPrefix + "04.png");
			tex4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Each frame is a whole texture, not an atlas region. The four frames at 0.1 seconds
			// make a 0.4-second cycle. The play mode is set afterwards because this varargs
			// constructor takes none.
			cached = new Animation<TextureRegion>(0.1f,
					new TextureRegion(tex1), new TextureRegion(tex2),
					new TextureRegion(tex3), new TextureRegion(tex4));
			// The textures come from textureCache, so clearCaches disposes them. The same method
			// also clears this animation from animationCache, so the frames cannot outlive their
			// textures through the cache.
			cached.setPlayMode(f2.a_2.b_2.LOOP);
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getAnimationOf(HelikType type) {
		// type.flyAnimation serves as the cache key and type.texturePrefix as the file prefix. Two
		// HelikType values with the same flyAnimation share whichever animation was built first.
		return loadFourFrameAnimation(type.flyAnimation, type.texturePrefix);
	}

	public static Animation<TextureRegion> getAnimation(HelikType type) {
		return getAnimationOf(type);
	}

	public static Animation<TextureRegion> getHealStars() {
		final String key = "heal_stars";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game/healer",
					"healer_stars", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6,7,8,9,10,11,12,13,14,15});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getDestroyCloud() {
		final String key = "destroy_cloud";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"base_destroy", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getStoneBoom() {
		final String key = "stone_boom";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"stone_boom", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2, 3, 4,5});
			animationCache.r(key, cached);
		}
		return cached;
	}

	public static Animation<TextureRegion> getEnergyPlace() {
		final String key = "energy_place";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("interface/sacred_clearing",
					"energy_place", 0.1f, f2.a_2.b_2.LOOP, new int[]{0, 1, 2,3,4,5,6,7});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getBoomFire() {
		final String key = "boom_fire";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"boom_fire", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6});
			animationCache.r(key, cached);
		}
		return cached;
	}
	public static Animation<TextureRegion> getBoomGreen() {
		final String key = "boom_green";
		Animation<TextureRegion> cached = animationCache.h(key);
		if (cached == null) {
			cached = loadAnimation("game",
					"boom_green", 0.1f, f2.a_2.b_2.NORMAL, new int[]{0, 1, 2,3,4,5,6});
			animationCache.r(key, cached);
		}
		return cached;
	}

	// ==================== Map resources ====================

	static Texture getPinOnImage() {
		// Every map image goes through loadTexture, so each one gets the Linear filter, is loaded
		// once per path, and is disposed by clearCaches.
		return loadTexture("interface/map/pin_on.png");
	}

	static Texture getPinOffImage() {
		return loadTexture("interface/map/pin_off.png");
	}

	static Texture getMapButton(String name) {
		// The name is inserted into the file name. For example, name "n" reads
		// "interface/mobjects/button_map_n.png", and the done and lock variants add "_done" or
		// "_lock" before ".png".
		return loadTexture("interface/mobjects/button_map_" + name + ".png");
	}

	static Texture getMapButtonDone(String name) {
		return loadTexture("interface/mobjects/button_map_" + name + "_done.png");
	}

	static Texture getMapButtonLock(String name) {
		return loadTexture("interface/mobjects/button_map_" + name + "_lock.png");
	}

	static Texture getMapOkImage() {
		return loadTexture("interface/map/map_ok.png");
	}

	// ==================== Mammoth frames and map object sprites ====================

	public static Array<OffsetFrame> getMammoth() {
		// Builds a new frame list on every call, taking every line of minigame/mammoth.ct in file
		// order. The frames point at the shared atlas, which clearCaches disposes even while
		// callers still hold them.
		return loadFrameSet("minigame", "mammoth");
	}

	/**
	 * Pairs a main image and an icon image for one map object definition. Instances are cached by
	 * the definition's id.
	 */
	static class MapObjectSprite {
		/**
		 * Keyed by def.id. clearCaches clears it, because the textures the sprites hold are
		 * disposed there.
		 */
		static q_2<String, MapObjectSprite> cache = new q_2<String, MapObjectSprite>();

		Texture mainImage;
		Texture iconImage;

		/**
		 * Returns null only for a null def. If both image names are null, it still returns a
		 * sprite, with no main image and no icon.
		 */
		static MapObjectSprite fromDef(ConfigEntry.ObjectEntry def) {
			if (def == null) {
				return null;
			}
			Texture main = null;
			if (def.image != null) {
				main = loadSharedTexture("interface/mobjects/" + def.image);
				// This sets the filter on the shared texture object, so every other user of the
				// same path also draws it with Linear filtering from then on.
				main.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			Texture icon = null;
			if (def.shadow != null) {
				// The icon path starts at "mobjects/", while the main image lives under
				// "interface/mobjects/". The two names are resolved from different folders.
				icon = loadSharedTexture("mobjects/" + def.shadow);
			}
			MapObjectSprite ms = new MapObjectSprite();
			ms.mainImage = main;
			ms.iconImage = icon;
			return ms;
		}

		/**
		 * def must not be null: def.id is read before fromDef's own null check can run, so a null
		 * def throws NullPointerException here.
		 */
		static MapObjectSprite getCached(ConfigEntry.ObjectEntry def) {
			MapObjectSprite ms = cache.h(def.id);
			if (ms == null) {
				ms = fromDef(def);
				// A null result is never stored, so fromDef is called again for that id on the
				// next lookup.
				if (ms != null) {
					cache.r(def.id, ms);
				}
			}
			return ms;
		}

		/**
		 * Draws the main image at its native pixel size with its lower-left corner at (x, y). A
		 * sprite without a main image draws nothing, and the icon is never drawn by this method.
		 */
		public void drawMain(Batch batch, float x, float y) {
			if (mainImage != null) {
				batch.draw(mainImage, x, y);
			}
		}

		public int getHeight() {
			// Gives 0 when there is no main image, so callers that stack sprites by height leave
			// no gap for an image-less sprite.
			return mainImage != null ? mainImage.getHeight() : 0;
		}
	}

	// ==================== Cleanup methods ====================

	/**
	 * Dispose and clear the cached sounds and textures, and clear the animation
	 * and map object sprite caches.
	 */
	static void clearCaches() {
		// Dispose sound cache
		for (ObjectMap.Entry<String, Sound> entry : soundCache.b()) {
			// Each entry yielded by b() has its Sound disposed before the cache is cleared, so no
			// native audio is left referenced only by discarded entries.
			entry.value.dispose();
		}
		soundCache.clear();

		// Reset MapTile's static sprites
		MapTile.availableSprite = null;
		// Both MapTile sprite fields are set to null in the same pass that disposes the textures
		// below.
		MapTile.lockedSprite = null;

		// Dispose map-level textures
		for (ObjectMap.Entry<String, Texture> entry : textureCache.b()) {
			// Every path-keyed single-image texture is disposed here, including the map images and
			// the frames built by loadFourFrameAnimation.
			entry.value.dispose();
		}
		textureCache.clear();

		// Clear animation cache (regions reference textures being disposed)
		animationCache.clear();

		// Dispose shared atlases
		for (ObjectMap.Entry<String, Texture> entry : sharedTextureCache.b()) {
			entry.value.dispose();
		}
		// Shared atlases go last. Cached animations, mammoth frames and map object sprites all
		// point at these textures, which is why both the animation and sprite caches are cleared
		// in this method. frameDataCache, the size fields and the text bundles are left as they
		// are.
		sharedTextureCache.clear();

		// Drop cached map object sprites
		MapObjectSprite.cache.clear();
	}
}
