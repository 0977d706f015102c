/*
 * Describes horizontal tracks built from fixed-width tiles and answers three kinds of question
 * about them: the surface height at an x position, the nearest blocking or supporting tile on
 * either side, and which tiles to draw for a visible x range. GroundTrack is a flat strip of
 * randomly picked ground tiles. BridgeTrack and RockTrack parse a character string into an ordered
 * list of Segment objects, one slot of the track's tile width per segment. Height lookups and
 * rendering both find a segment by dividing x by that slot width, so the list order is the layout.
 */
package ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.oblanix.inancienttimes.GameAssets;
import java.util.ArrayList;

/**
 * Layout of a horizontal track: its heights, blocking tiles and drawing.
 */
public interface TrackLayout {

	public int getBaseY();
	
	public int getMaxHeight();
	
	public int getHalfWidth();
	
	public int getLength();
	
	public int getCenterOffset();
	
	/**
	 * In the shown implementations this returns 0 when nothing is found, otherwise a pixel x to
	 * the left of the given position.
	 */
	public int findBlockingBefore(float x);
	
	/**
	 * In the shown implementations this returns 0 when nothing is found, otherwise the last pixel
	 * x before a blocking tile to the right.
	 */
	public int findBlockingAfter(float x);
	
	public float getHeightAt(float x);
	
	public void render(SpriteBatch c, float startX, float endX, float dleft, float dtop);
	
	/**
	 * A flat track whose height is baseY everywhere and which never reports blocking tiles; only
	 * its tile art varies.
	 */
	public static class GroundTrack implements TrackLayout {

		private final Texture groundImage;
		/**
		 * The first row of the ground texture cut into square tiles, one per variant.
		 */
		private final TextureRegion[] tiles;
		/**
		 * One randomly chosen variant per tile slot, fixed at construction so the same slot draws
		 * the same tile on every frame.
		 */
		private final int[] tileIndices;
		private final int tileWidth, length, baseY, halfWidth, centerX;
		
		public GroundTrack(String groundName, int baseY, int blockSize, int length) {
			this.baseY = baseY;
			this.groundImage = GameAssets.loadSharedTexture(groundName);
			// Tiles are square, so the texture height doubles as the tile width and the ground
			// strip must be at least that wide.
			this.tileWidth = groundImage.getHeight();
			this.halfWidth = tileWidth / 2;
			this.centerX = halfWidth - 6;
			
			if (length==0)
				length = tileWidth * (blockSize*15 + 30);	// no length given: derive one from the block size
			this.length = length;
			
			TextureRegion[][] tileSet = TextureRegion.split(groundImage, tileWidth, tileWidth);
			
			// One extra slot covers a partial tile at the right end: 3840 / 64 + 1 = 61 slots.
			int numTiles = length / tileWidth + 1;
			this.tiles = tileSet[0];
			this.tileIndices = new int[numTiles];
			for (int i=0;i<tileIndices.length;i++) {
				this.tileIndices[i] = BaseGameScreen.random.nextInt(tiles.length);
			}
		}
		
		@Override
		public int getBaseY() {
			return baseY;
		}
		
		@Override
		public int getHalfWidth() {
			return halfWidth;
		}
		
		@Override
		public int getLength() {
			return length;
		}
		
		@Override
		public int getCenterOffset() {
			return centerX;
		}
		
		@Override
		public int findBlockingBefore(float x) {
			return 0;
		}
		
		@Override
		public int findBlockingAfter(float x) {
			return 0;
		}

		@Override
		public float getHeightAt(float x) {
			return baseY;
		}

		@Override
		public int getMaxHeight() {
			// A fixed ceiling six half-tiles above the ground line.
			return baseY + halfWidth * 6;
		}
		
		@Override
		public void render(SpriteBatch c, float startX, float endX, float dleft, float dtop) {
			float top = baseY + dtop;
			int tileStartX = 0;
			// Recomputes the same slot count as the constructor, so i stays within tileIndices.
			int numTiles = length / groundImage.getHeight() + 1;
			int tileSize = groundImage.getHeight();
			for (int i=tileStartX;i<numTiles;i++) {
				
				float tileLeft = i * tileSize;
				// Draws only tiles that overlap the half-open range from startX to endX; a tile
				// whose right edge equals startX is skipped.
				if (startX < (tileLeft+tileSize) && endX>tileLeft)
					c.draw(tiles[tileIndices[i]], tileLeft+dleft, top);
			}
		}
	}

	/**
	 * A track parsed from a string of codes l, r, b, u and d, each adding one segment; any other
	 * character is ignored and adds no slot.
	 */
	public static class BridgeTrack implements TrackLayout {

		private final Texture columnImage, bridgeImage1, bridgeImage2, bridgeImage3;
		private final ArrayList<Segment> segments;
		private final int segmentCount, tileWidth, length, baseY, originX;
		
		/**
		 * The x argument is stored as originX and also sets baseY, which sits 95 below it; height
		 * queries add baseY while getBaseY, getMaxHeight and render use originX.
		 */
		public BridgeTrack(String tileSpec, int x) {
			this.originX = x;
			this.baseY = x-95;
			this.columnImage = GameAssets.loadSharedTexture("game3/c_column.png");
			this.bridgeImage1 = GameAssets.loadSharedTexture("game3/c_bridge1.png");
			this.bridgeImage2 = GameAssets.loadSharedTexture("game3/c_bridge2.png");
			this.bridgeImage3 = GameAssets.loadSharedTexture("game3/c_bridge3.png");
			this.tileWidth = bridgeImage1.getWidth();
			this.segments = new ArrayList<Segment>();
			// span is the rise per step and step the starting level, so segment offsets are step *
			// 50, starting at 300.
			int span = 50;
			int step = 6;
			
			for (int i=0;i<tileSpec.length();i++) {
				
				char code = tileSpec.charAt(i);
				switch (code) {
				case 'l':
					segments.add(new Crate(columnImage, step, span));
					break;
				case 'r':
					segments.add(new SlabTop(columnImage, step, span));
					break;
				case 'b':
					segments.add(new FlatPlatform(bridgeImage1, step, span));
					break;
				case 'u':
					// Post-increment: the up slope starts at the current level and the next
					// segment begins one level higher. For "bud", b and u both start at 300 and
					// the d starts at 350.
					segments.add(new SlopeUp(bridgeImage2, step++, span));
					break;
				case 'd':
					// Post-decrement mirrors the up case: the down slope starts at the current
					// level and later segments sit one level lower.
					segments.add(new SlopeDown(bridgeImage3, step--, span));
					break;
				}
			}
			this.segmentCount = segments.size();
			// Every segment takes one slot of the first bridge texture's width, whatever its own
			// texture width is.
			this.length = tileWidth * segmentCount;
		}
		
		@Override
		public int getBaseY() {
			return originX;
		}
		
		@Override
		public int getHalfWidth() {
			return tileWidth;
		}
		
		@Override
		public int getLength() {
			return length;
		}
		
		@Override
		public int getCenterOffset() {
			return 40;
		}
		
		@Override
		public int findBlockingBefore(float x) {
			return 0;
		}
		
		@Override
		public int findBlockingAfter(float x) {
			return 0;
		}

		@Override
		public float getHeightAt(float x) {
			// Positions left of the track clamp to the first segment's left edge. With no segments
			// this get call throws.
			if (x < 0f)
				return baseY + segments.get(0).heightAt(0f);
			// Positions at or past the end clamp to the last pixel of the final segment.
			if (x >= length)
				return baseY + segments.get(segmentCount-1).heightAt(tileWidth-1);
			// The cast applies to x before dividing; with tileWidth 100, x = 250 gives segment 2
			// at local x 50.
			int i = (int) x / tileWidth;
			return baseY + segments.get(i).heightAt(x - i * tileWidth);
		}

		@Override
		public int getMaxHeight() {
			// Starting from 0 means segments with negative heights never lower the result.
			float height = 0;
			for (Segment seg : segments) {
				// Only each segment's left-edge height is sampled, so the rise across an up slope
				// is not counted.
				height = Math.max(height, seg.heightAt(0));
			}
			// Three tile widths of headroom go above the highest sampled surface.
			return originX + (int)height + tileWidth * 3;
		}
		
		@Override
		public void render(SpriteBatch c, float startX, float endX, float dleft, float dtop) {
			float top = originX + dtop;
			int tileWidth = this.tileWidth;
			for (int i=0,s=segments.size();i<s;i++) {
				float tileLeft = i * tileWidth;
				if (startX < (tileLeft+tileWidth) && endX>tileLeft)
					segments.get(i).drawTile(c, tileLeft+dleft, top);
			}
		}
	}
	
	/**
	 * A track parsed from a string of digit codes; each code can add one, two or five segments,
	 * and each segment takes one slot of rockImage2's width.
	 */
	public static class RockTrack implements TrackLayout {

		private final Texture groundImage, rockImage1, rockImage2, rockImage3, rockImage4,
			rockImage5, rockImage6, rockImage7, rockImage8;
		private final ArrayList<Segment> segments;
		/**
		 * startX holds the track's vertical base: getBaseY returns it and heights are measured
		 * from it.
		 */
		private final int segmentCount, tileWidth, length, startX, halfWidth, centerX;
		
		public RockTrack(String tileSpec, int startX) {
			this.startX = startX;
			this.groundImage = GameAssets.loadSharedTexture("game/ground01.png");
			this.rockImage1 = GameAssets.loadSharedTexture("game3/rock02_01.png");
			this.rockImage2 = GameAssets.loadSharedTexture("game3/rock02_02.png");
			this.rockImage3 = GameAssets.loadSharedTexture("game3/rock02_03.png");
			this.rockImage4 = GameAssets.loadSharedTexture("game3/rock02_04.png");
			this.rockImage5 = GameAssets.loadSharedTexture("game3/rock02_05.png");
			this.rockImage6 = GameAssets.loadSharedTexture("game3/rock02_06.png");
			this.rockImage7 = GameAssets.loadSharedTexture("game3/rock02_07.png");
			this.rockImage8 = GameAssets.loadSharedTexture("game3/rock02_08.png");
			this.tileWidth = rockImage2.getWidth();
			this.halfWidth = tileWidth / 2;
			this.centerX = halfWidth - 6;
			
			this.segments = new ArrayList<Segment>();
			int span = 24;
			// step counts levels of span pixels; last carries a vertical baseline from one code to
			// the next, so later codes depend on earlier ones.
			int step = 0;
			int last = 0;
			
			for (int i=0;i<tileSpec.length();i++) {
				
				char code = tileSpec.charAt(i);
				switch (code) {
				case '0':
					segments.add(new Pillar(groundImage, step, span));
					break;
				case '1':
					// Raising the level by 12 and then deriving last from the texture height: with
					// a texture height h, the first '1' gives step 12, last = h - 240, and a
					// baseline of h - 288 for both shelves.
					step += 12;
					last = rockImage1.getHeight()-(step-2)*span;
					segments.add(new ShelfHigh(rockImage1, step, span, last-span*2));
					segments.add(new ShelfLow(rockImage1, step, span, last-span*2));
					break;
				case '2':
					// Codes 2 to 6 reuse the current step and last without changing them.
					segments.add(new FloorRock(rockImage2, step, span, last-span*2));
					break;
				case '3':
					segments.add(new GroundRock(rockImage3, step, span, last-span*2));
					break;
				case '4':
					segments.add(new SideRock(rockImage4, step, span, last-span*2));
					segments.add(new HangingRockMedium(rockImage4, step, span, last-span*2));
					break;
				case '5':
					segments.add(new HangingRockSmall(rockImage5, step, span, last-span*2));
					segments.add(new HangingRockLarge(rockImage5, step, span, last-span*2));
					break;
				case '6':
					segments.add(new Ledge(rockImage6, step, span, last-span*2));
					segments.add(new MidBlock(rockImage6, step, span, last-span*2));
					// The gap uses level 0, so its own offset is 0 whatever the current step is.
					segments.add(new Gap(rockImage6, span));
					segments.add(new UpperBlock(rockImage6, step, span, last-span*2));
					segments.add(new LowerBlock(rockImage6, step, span, last-span*2));
					break;
				case '7':
					// Each ramp pair advances step twice; the second half is drawn one span below
					// last.
					segments.add(new RampUpShort(rockImage7, step++, span, last));
					segments.add(new RampUp(rockImage7, step++, span, last-span));
					break;
				case '8':
					// Code 8 resets last to the down-ramp texture's height before adding its pair.
					last = rockImage8.getHeight();
					segments.add(new RampDownShort(rockImage8, step++, span, last));
					segments.add(new RampDown(rockImage8, step++, span, last-span));
					break;
				}
			}
			this.segmentCount = segments.size();
			this.length = tileWidth * segmentCount;
		}
		
		@Override
		public int getBaseY() {
			return startX;
		}
		
		@Override
		public int getHalfWidth() {
			return halfWidth;
		}
		
		@Override
		public int getLength() {
			return length;
		}
		
		@Override
		public int getCenterOffset() {
			return centerX;
		}
		
		@Override
		public int findBlockingBefore(float x) {
			// x is clamped into the track so the start index is valid; the cast then truncates
			// toward zero.
			if (x < 0f)
				x = 0f;
			if (x >= length)
				x = length - 1;
			int i = (int) x / tileWidth;
			
			// The scan starts at the tile left of the one containing x, so the tile under x is
			// never reported.
			i--;
			for (;i>=0;i--) {
				if (segments.get(i).isSupporting()) {
					// Returns the right edge of the supporting tile. With tileWidth 64, x = 300
					// starts at tile 3, and a supporting tile 2 gives 192. A hit is at least
					// tileWidth, so 0 means none.
					return (i+1) * tileWidth;
				}
			}
			return 0;
		}
		
		@Override
		public int findBlockingAfter(float x) {
			if (x < 0f)
				x = 0f;
			if (x >= length)
				x = length - 1;
			int i = (int) x / tileWidth;
			
			int max = segments.size();
			// The pre-increment skips the tile under x and scans rightwards.
			while (++i < max) {
				if (segments.get(i).isBlocking()) {
					// Returns the last pixel before the blocking tile. Since i is at least 1, a
					// hit is at least tileWidth - 1.
					return i * tileWidth - 1;
				}
			}
			return 0;
		}

		@Override
		public float getHeightAt(float x) {
			if (x < 0f)
				return startX + segments.get(0).heightAt(0f);
			if (x >= length)
				return startX + segments.get(segmentCount-1).heightAt(tileWidth-1);
			int i = (int) x / tileWidth;
			return startX + segments.get(i).heightAt(x - i * tileWidth);
		}

		@Override
		public int getMaxHeight() {
			float height = 0;
			for (Segment seg : segments) {
				height = Math.max(height, seg.heightAt(0f));
			}
			return startX + (int)height + tileWidth * 3;
		}
		
		@Override
		public void render(SpriteBatch c, float startX, float endX, float dleft, float dtop) {
			// The render parameter startX shadows the field, so the field is named explicitly
			// here.
			float top = this.startX + dtop;
			int tileWidth = this.tileWidth;
			for (int i=0,s=segments.size();i<s;i++) {
				float tileLeft = i * tileWidth;
				if (startX < (tileLeft+tileWidth) && endX>tileLeft)
					segments.get(i).drawTile(c, tileLeft+dleft, top);
			}
		}
		
		/**
		 * Returns the pixel x of the first segment whose left-edge height differs from the first
		 * segment's, or the full track width if none differs. The comparison is exact float
		 * equality, and an empty track throws.
		 */
		public int getFlatLength() {
			float baseHeight = segments.get(0).heightAt(0f);
			for (int i=1,s=segments.size();i<s;i++) {
				if (baseHeight != segments.get(i).heightAt(0f))
					return i * tileWidth;
			}
			return segments.size() * tileWidth;
		}
	}
	
	/**
	 * Rises linearly by exactly span over the texture width.
	 */
	class SlopeUp extends Segment {

		final float upSlope;
		
		SlopeUp(Texture img, int size, int height) {
			super(img, size, height);
			// Example: span 50 and tileSize 100 give 0.5, so at local x 40 the height is offsetY +
			// 20.
			this.upSlope = (float)span / tileSize;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			// Places the texture's top edge at the right-end height, offsetY + span.
			c.draw(texture, left, top + offsetY + span - texture.getHeight());
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x * upSlope;
		}
	}
	
	class SlopeDown extends Segment {

		final float downSlope;
		
		SlopeDown(Texture img, int size, int height) {
			super(img, size, height);
			// Negative slope: the height falls by span across the tile from offsetY at the left
			// edge.
			this.downSlope = -(float)span / tileSize;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			// Places the texture's top edge at the left-end height, offsetY.
			c.draw(texture, left, top + offsetY - texture.getHeight());
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x * downSlope;
		}
	}
	
	class FlatPlatform extends Segment {

		FlatPlatform(Texture img, int size, int height) {
			super(img, size, height);
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			c.draw(texture, left, top + offsetY - texture.getHeight());
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the left half of its texture at full height on a flat surface at offsetY.
	 */
	class Crate extends Segment {

		Crate(Texture img, int size, int height) {
			super(img, size, height);
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int halfTile = tileSize / 2;
			int ht = texture.getHeight();
			// Draws a source rectangle from x 0 that is half the texture wide.
			c.draw(texture,left, top + offsetY - ht, 0, 0, halfTile, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Same as Crate but draws the texture's right half, starting at source x halfTile.
	 */
	class SlabTop extends Segment {

		SlabTop(Texture img, int size, int height) {
			super(img, size, height);
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int halfTile = tileSize / 2;
			int ht = texture.getHeight();
			c.draw(texture, left, top + offsetY - ht, halfTile, 0, halfTile, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the left half of its texture and slopes over that half's width.
	 */
	class RampUpShort extends Segment {

		final float slope;
		final int rampOffset, unit;
		
		RampUpShort(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			// Slope is span over half the texture width: span 24 and width 96 give unit 48 and
			// slope 0.5, a 24-pixel rise over 48 pixels.
			this.slope = (float) height / unit;
			// The baseline shifts the drawn image vertically but does not change heightAt.
			this.rampOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + rampOffset;
			c.draw(texture, left, dy, 0, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x*slope;
		}
	}
	
	/**
	 * Same height rule as RampUpShort but draws the texture's right half.
	 */
	class RampUp extends Segment {

		final float slope;
		final int rampOffset, unit;
		
		RampUp(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			this.slope = (float) height / unit;
			this.rampOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + rampOffset;
			c.draw(texture, left, dy, unit, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x*slope;
		}
	}
	
	/**
	 * Same construction and drawing as RampUpShort, with a positive slope computed the same way.
	 */
	class RampDownShort extends Segment {

		final float slope;
		final int rampOffset, unit;
		
		RampDownShort(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			this.slope = (float) height / unit;
			this.rampOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + rampOffset;
			c.draw(texture, left, dy, 0, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x*slope;
		}
	}
	
	/**
	 * Same construction and drawing as RampUp: right half, slope span over half the texture width.
	 */
	class RampDown extends Segment {

		final float slope;
		final int rampOffset, unit;
		
		RampDown(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			this.slope = (float) height / unit;
			this.rampOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + rampOffset;
			c.draw(texture, left, dy, unit, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY + x*slope;
		}
	}
	
	/**
	 * Draws the left half of its texture shifted by the baseline, with a flat height.
	 */
	class HangingRockSmall extends Segment {

		final int hangOffset;
		
		HangingRockSmall(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.hangOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			// Equal to tileSize / 2, since tileSize is taken from the same texture's width.
			int halfWidth = texture.getWidth() / 2;
			float dy = top + offsetY - ht + hangOffset;
			c.draw(texture, left, dy, 0, 0, halfWidth, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the texture's right half shifted by the baseline.
	 */
	class HangingRockMedium extends Segment {

		final int hangOffset;
		
		HangingRockMedium(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.hangOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int halfTile = tileSize / 2;
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + hangOffset;
			c.draw(texture, left, dy, halfTile, 0, halfTile, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the same right half as HangingRockMedium; the two differ only in which texture the
	 * parser passes.
	 */
	class HangingRockLarge extends Segment {

		final int hangOffset;
		
		HangingRockLarge(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.hangOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int halfTile = tileSize / 2;
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + hangOffset;
			c.draw(texture, left, dy, halfTile, 0, halfTile, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Left half of the shelf texture. It is one of only two segment types whose isBlocking is
	 * true, so findBlockingAfter stops here.
	 */
	class ShelfHigh extends Segment {

		final int shelfOffset, unit;
		
		ShelfHigh(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			this.shelfOffset = baseline;
		}
		
		@Override
		public boolean isBlocking() { return true; }
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + shelfOffset;
			c.draw(texture, left, dy, 0, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Right half of the shelf texture; it does not block.
	 */
	class ShelfLow extends Segment {

		final int shelfOffset, unit;
		
		ShelfLow(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 2;
			this.shelfOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + shelfOffset;
			c.draw(texture, left, dy, unit, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * The first of five slots that each draw one fifth-width strip of the same texture: Ledge,
	 * MidBlock, Gap, UpperBlock and LowerBlock take strips 0 to 4, in the order the parser adds
	 * them.
	 */
	class Ledge extends Segment {

		final int ledgeOffset, unit;
		
		Ledge(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 5;
			this.ledgeOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + ledgeOffset;
			c.draw(texture, left, dy, 0, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the second fifth of the texture.
	 */
	class MidBlock extends Segment {

		final int midOffset, unit;
		
		MidBlock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 5;
			this.midOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + midOffset;
			c.draw(texture, left, dy, unit, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the fourth fifth, starting at source x 3 * unit.
	 */
	class UpperBlock extends Segment {

		final int upperOffset, unit;
		
		UpperBlock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 5;
			this.upperOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + upperOffset;
			c.draw(texture, left, dy, unit*3, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the fifth strip, starting at source x 4 * unit.
	 */
	class LowerBlock extends Segment {

		final int lowerOffset, unit;
		
		LowerBlock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.unit = tileSize / 5;
			this.lowerOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + lowerOffset;
			c.draw(texture, left, dy, unit*4, 0, unit, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Both blocking and supporting, so scans in either direction stop at it.
	 */
	class Gap extends Segment {

		final int unit;
		
		Gap(Texture img, int height) {
			// A level of 0 makes offsetY 0, and drawTile places the strip at the track top with no
			// offset.
			super(img, 0, height);
			this.unit = tileSize / 5;
		}
		
		@Override
		public boolean isBlocking() { return true; }
		
		@Override
		public boolean isSupporting() { return true; }
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			c.draw(texture, left, top, unit*2, 0, unit, texture.getHeight());
		}

		@Override
		public float heightAt(float x) {
			// A fixed height below any offset built from non-negative levels.
			return -1;
		}
	}
	
	/**
	 * Draws its whole texture shifted by the baseline, on a flat surface.
	 */
	class GroundRock extends Segment {

		final int groundOffset;
		
		GroundRock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.groundOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			c.draw(texture, left, top + offsetY - texture.getHeight() + groundOffset);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Same drawing and height rule as GroundRock; only the parser's chosen texture differs.
	 */
	class FloorRock extends Segment {

		final int floorOffset;
		
		FloorRock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.floorOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			c.draw(texture, left, top + offsetY - texture.getHeight() + floorOffset);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws one square strip of the ground texture, picked at random once, on a flat surface.
	 */
	class Pillar extends Segment {

		final int height, tileOffset;
		
		Pillar(Texture img, int size, int span) {
			super(img, size, span);
			this.height = img.getHeight();
			// Picks a multiple of the texture height below its width; width 256 and height 64 give
			// 0, 64, 128 or 192. If the texture is narrower than it is tall, nextInt(0) throws
			// IllegalArgumentException.
			this.tileOffset = BaseGameScreen.random.nextInt(tileSize / height) * height;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			// The texture's lower edge sits at top + offsetY, unlike the other segments, which
			// hang below their offset.
			c.draw(texture, left, top + offsetY, tileOffset, 0, height, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Draws the left half of its texture shifted by the baseline.
	 */
	class SideRock extends Segment {

		final int sideOffset;
		
		SideRock(Texture img, int size, int height, int baseline) {
			super(img, size, height);
			this.sideOffset = baseline;
		}
		
		@Override
		public void drawTile(SpriteBatch c, float left, float top) {
			int ht = texture.getHeight();
			float dy = top + offsetY - ht + sideOffset;
			c.draw(texture, left, dy, 0, 0, texture.getWidth() / 2, ht);
		}

		@Override
		public float heightAt(float x) {
			return offsetY;
		}
	}
	
	/**
	 * Common state for a track slot: its texture, its level and the span per level. offsetY is the
	 * product of the two and is the base height every subclass adds to.
	 */
	abstract class Segment {
		
		int column, span, offsetY;
		int tileSize;
		Texture texture;

		Segment(Texture img, int size, int height) {
			this.texture = img;
			this.tileSize = img.getWidth();
			this.column = size;
			this.span = height;
			// Example: level 6 and span 50 give offsetY 300.
			this.offsetY = size * height;
		}
		
		/**
		 * Default: the slot neither blocks nor supports; subclasses override these.
		 */
		public boolean isBlocking() { return false; }
		
		public boolean isSupporting() { return false; }
		
		public abstract void drawTile(SpriteBatch c, float left, float top);
		
		/**
		 * x is local to the slot, from 0 at its left edge; callers pass values up to the track's
		 * tile width minus 1.
		 */
		public abstract float heightAt(float x);
	}

}
