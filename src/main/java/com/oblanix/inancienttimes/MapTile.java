/*
 * Models the nodes of a world map. Each tile draws its sprite shifted from its anchor, draws a
 * dotted path of pin sprites to each linked tile, and unlocks linked level (type 4) or avatar
 * (type 8) entries by storing -1 in GamePrefs under the entry id. Stored values act as states: -2
 * is locked, -1 is open, 0 or more is won, and -3 marks rnd_01, which is neither unlocked nor
 * drawn. link must receive the full tile array before drawLinks can draw anything, because it
 * resolves the comma-separated unlocks ids into neighbors. DecorTile wraps avatar entries that are
 * hidden while locked, and LevelTile wraps levels and acts as a hint-panel target.
 */
package com.oblanix.inancienttimes;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.ui.EventIcon;
import com.badlogic.gdx.math.Vector2;
import ui.HintPanel;

public class MapTile extends BaseTile {
	static Texture availableSprite = GameAssets.getPinOnImage();
	static Texture lockedSprite = GameAssets.getPinOffImage();
	/**
	 * The pin size fixed at class load sets the spacing of the dots on every path.
	 */
	private static float nodeWidth = availableSprite.getWidth();
	private static float nodeHeight = availableSprite.getHeight();
	/**
	 * Reused on every drawLinks call so no Vector2 is allocated per frame.
	 */
	private static Vector2 scratchVector = new Vector2();
	/**
	 * Size of the "ape" lock button, loaded lazily and used as the common node box for path
	 * geometry, anchors and LevelTile hit tests.
	 */
	private static Vector2 apeSize;
	/**
	 * getDepth subtracts this from posY; LevelTile sets it to sortY minus offsetY.
	 */
	public int unlockCost;
	public boolean completed;
    /**
     * The drawing origin is pos minus offset, so the config anchor point lands on (posX, posY).
     */
    public int offsetX;
    public int offsetY;
	GameAssets.MapObjectSprite overlay;
	public String linkList;
	public ArrayList<MapTile> neighbors;

	/**
	 * animState must be non-null because its height is read here; for example, height 80 and
	 * anchorY 20 give offsetY 60.
	 */
	public MapTile(ConfigEntry.ObjectEntry _entry) {
		super(_entry);
		overlay = _entry.animState;

		offsetX = _entry.anchorX;
		offsetY = overlay.getHeight() - _entry.anchorY;
		linkList = _entry.unlocks;
	}

	static Vector2 getApeSize() {
		if ( apeSize == null ) {
			Texture t = GameAssets.getMapButtonLock("ape");
			apeSize = new Vector2(t.getWidth(), t.getHeight());
		}
		return apeSize;
	}
	
	/**
	 * Levels are looked up before avatars, so an id present in both is treated as a level. Only a
	 * stored -2 (locked) is changed to -1, which returns true; an unknown id returns false.
	 */
	private boolean tryUnlockLink(String id) {
		ConfigEntry.LevelEntry nextLevel = (ConfigEntry.LevelEntry) ConfigEntry.findByTypeAndId(4, id);
		if ( nextLevel != null ) {
			if ( nextLevel.id.compareTo("rnd_01") == 0 )
				return false;
			// A level with locked set to "false" defaults to open (-1); any other locked value,
			// including none, defaults to -2.
			int nextLevelValue = GamePrefs.getIntPref(nextLevel.id, nextLevel.locked != null && nextLevel.locked.compareTo("false") == 0? -1 : -2);
			if ( nextLevelValue == -2 ) {
				// A required level unlocks only when require is "uley" and hasUley holds, or
				// require is "druid" and isHealerSaved holds; any other require value blocks it.
				if ( nextLevel.require != null )
					if ( nextLevel.require.compareTo("uley") != 0 || !GamePrefs.hasUley() )
						if ( nextLevel.require.compareTo("druid") != 0 || !GamePrefs.isHealerSaved() )
							return false;
				
				GamePrefs.storeInt(nextLevel.id, -1);
				return true;
			}
			else {
				return false;
			}
		}
		else {
			ConfigEntry.AvatarEntry nextAvatar = (ConfigEntry.AvatarEntry) ConfigEntry.findByTypeAndId(8, id);
			if ( nextAvatar != null ) {
				// Avatars use the opposite default: they are locked only when locked is "true".
				int nextAvatarValue = GamePrefs.getIntPref(nextAvatar.id, nextAvatar.locked != null && nextAvatar.locked.compareTo("true") == 0?  -2 : -1);
				if ( nextAvatarValue == -2 ) {
					GamePrefs.storeInt(nextAvatar.id, -1);
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public void draw(Batch renderer) {
		if ( overlay != null )
			overlay.drawMain(renderer, posX - offsetX, posY - offsetY);
	}

	public void drawLinks(Batch renderer) {
		if ( neighbors != null ) {
			Vector2 size = MapTile.getApeSize();
			// These offsets shift each end point so the pins are centred on an ape-sized node box.
			final float centerX = (size.x - MapTile.nodeWidth)/2;
			final float centerY = (size.y - MapTile.nodeHeight)/2;
			final float sx = posX - offsetX + centerX;
			final float sy = posY - offsetY + centerY;
			// If availableSprite is null, both pin textures are fetched again before any are
			// drawn.
			if ( availableSprite == null ) {
				MapTile.availableSprite = GameAssets.getPinOnImage();
				MapTile.lockedSprite = GameAssets.getPinOffImage();
			}
			for (MapTile node: neighbors) {
				float dx = node.posX - node.offsetX + centerX;
				float dy = node.posY - node.offsetY + centerY;
				scratchVector.set(dx - sx, dy - sy);
				float length = scratchVector.len() - size.x; //adjust to center of the ape
				// For example, with pins 10 wide, an ape 40 wide and a distance of 200, length is
				// 160 and count is floor(480/40) = 12.
				int count = Math.max(1, (int)(3 * length/(MapTile.nodeWidth*4)));
				// Spreads the leftover space over count+1 gaps; in the example, padding is
				// (160-120)/13, about 3.08.
				float padding = (length - count*MapTile.nodeWidth) / (count+ + 1);
				// The first pin sits half an ape plus half a pin from the start, plus one gap, so
				// about 28.08 in the example, with each later pin about 13.08 further on.
				float posX = (size.x + MapTile.nodeWidth)/2 +padding;
				float increment = padding + MapTile.nodeWidth;
				// Pin colour depends on whether the destination tile is available, not this one.
				Texture nodeImage = node.isAvailable()? MapTile.availableSprite : MapTile.lockedSprite;
				for ( int j = 0; j < count; j++ ) {
					// setLength keeps the path direction and puts the pin at distance posX from
					// the start; this local posX hides the field.
					scratchVector.setLength(posX);
					renderer.draw(nodeImage, sx + scratchVector.x, sy + scratchVector.y);
					posX += increment;
				}
			}
		}
	}
	
	public int getDepth() {
		return posY - unlockCost;
	}
	
	public boolean isVisible() {
		return true;
	}
	
	boolean isAvailable() {
		return true;
	}

	/**
	 * Runs only once per tile because of the neighbors guard. Ids are trimmed and matched exactly,
	 * self-links are skipped and unknown ids are ignored. Only a visible LevelTile unlocks
	 * unavailable neighbors while linking, then reloads them so their state and sprite reflect the
	 * new pref.
	 */
	public void link(MapTile[] list) {
		if ( linkList != null && neighbors == null ) {
			String[] ids = linkList.split(",");
			neighbors = new ArrayList<MapTile>(ids.length);
			boolean activateLinks = this instanceof LevelTile && isVisible();
			for (String id: ids) {
				id = id.trim();
				for (MapTile tile: list) {
					if ( id.compareTo(tile.id) == 0 ) {
						if ( tile != this ) {
							neighbors.add(tile);
							if ( activateLinks && !tile.isAvailable() ) {
								if ( tryUnlockLink(id) ) {
									tile.load();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * No-op here; subclasses re-read their prefs and sprites.
	 */
	public void load(){}

	// tries every linked entry, true if any of them got unlocked
	public boolean unlockLinks() {
		boolean unlocked = false;
		if ( linkList != null ) {
			// Every id is tried even after one succeeds, so all eligible links unlock in one call;
			// the linked tiles are not reloaded here.
			for (String id: linkList.split(",")) {
				if ( tryUnlockLink(id.trim()) ) {
					unlocked = true;
				}
			}
		}
		return unlocked;
	}

	/**
	 * Map decoration for an avatar entry, hidden and unclickable while its pref says locked.
	 */
	public static class DecorTile extends MapTile {
		private Texture overlaySprite;
		private boolean locked;
		public String label;

		public DecorTile(ConfigEntry.AvatarEntry _entry) {
			super(_entry);
			label = _entry.video;
			load();
		}

		@Override
		public boolean containsPoint(float x, float y) {
			if ( locked )
				return false;
			
			// The hit box prefers the overlay's main image and falls back to the icon sprite;
			// right and top edges are excluded.
			if ( overlay != null && overlay.mainImage != null ) {
				Texture sprite = overlay.mainImage;
				int realX = posX - offsetX;
				int realY = posY - offsetY;
				return x >= realX && x < realX + sprite.getWidth() && y >= realY && y < realY + sprite.getHeight();
			}
			else if ( overlaySprite != null ) {
				int realX = posX - offsetX;
				int realY = posY - offsetY;
				return x >= realX && x < realX + overlaySprite.getWidth() && y >= realY && y < realY + overlaySprite.getHeight();
			}
			return false;
		}

		@Override
		public void draw(Batch canvas) {
			// When an icon sprite exists it replaces the animated overlay.
			if ( overlaySprite != null ) {
				canvas.draw(overlaySprite, posX - offsetX, posY - offsetY);
			}
			else {
				super.draw(canvas);
			}
		}
		
		@Override
		public boolean isVisible() {
			return !locked;
		}

		@Override
		public void load() {
			ConfigEntry.AvatarEntry ad = (ConfigEntry.AvatarEntry) entry;
			// Locked means the stored value, or the default from the entry's locked flag, equals
			// -2.
			locked = GamePrefs.getIntPref(ad.id, ad.locked != null && ad.locked.compareTo("true") == 0?  -2 : -1) == -2;

			String spriteName = ad.icon;
			if ( spriteName != null ) {
				if ( locked ) {
					overlaySprite = GameAssets.getMapButtonLock(spriteName);
				}
				else {
					overlaySprite = GameAssets.getMapButton(spriteName);
				}
				// Recomputed from the icon height, overriding the overlay-based value set by the
				// constructor.
				offsetY = overlaySprite.getHeight() - ad.anchorY;
			}
		}

		/**
		 * True if at least one linked entry was newly unlocked.
		 */
		public boolean open() {
			return unlockLinks();
		}
	}

	/**
	 * Level node on the map, carrying the level's config strings, portal target and placement,
	 * with its state taken from GamePrefs.
	 */
	public static class LevelTile extends MapTile implements HintPanel.Target {
		Texture sprite;
		public String back;
		public String target;
		public String res;
		public String units;
		public String enemies;
		public String tutorial;
		public String preVideo;
		public String video;
		public String bonus;
		public String drop;
		public String collect;
		public String ground;
		public String exp;
		public String difficulty;
		public String length;
		public String enemyBase;
		public String placedKey;
		public int placedX, placedY;
		public String obstacle;
		public boolean placed;
		public boolean isPortal;
		public String targetMap;
		public int targetColumn, targetRow;
		public int state;
		private int levelNumber;
		static final double RADIANS_45 = Math.toRadians(45);
		static final double RADIANS_225 = Math.toRadians(225);

		public LevelTile(ConfigEntry.LevelEntry _entry) {
			super(_entry);
			// load must run first because unlockCost below uses the offsetY it sets.
			load();
			unlockCost = _entry.sortY - offsetY;
			back = _entry.back;
			target = _entry.target;
			// -1 coordinates together with placed=false mean the level has not been placed.
			this.placedY = -1;
			this.placedX = -1;
			this.completed = true;
			units = _entry.units;
			enemies = _entry.enemies;
			tutorial = _entry.tutorial;
			preVideo = _entry.preVideo;
			video = _entry.video;
			bonus = _entry.bonus;
			exp = _entry.exp;
			difficulty = _entry.difficulty;
			length = _entry.length;
			enemyBase = _entry.enemyBase;
			res = _entry.res;
			obstacle = _entry.obstacle;
			drop = _entry.drop;
			collect = _entry.collect;
			ground = _entry.ground;
		}

		/**
		 * A missing pref counts as locked (-2), so only stored values of 0 or more count as won.
		 */
		public static boolean isLevelWon(String item) {
			int value = GamePrefs.getIntPref(item, -2);
			return value > -1;
		}
		
		public int getCourageCost() {
			return Integer.parseInt(((ConfigEntry.LevelEntry)entry).courage);
		}

		/**
		 * Takes the number after the first underscore, such as 12 for "map_12", and caches it,
		 * with 0 meaning not yet computed; the id must contain an underscore followed by an
		 * integer.
		 */
		public int getLevelNumber() {
			if ( levelNumber == 0 ) {
				levelNumber = Integer.parseInt(entry.id.split("_")[1].trim());
			}
			return levelNumber;
		}

		public String getLevelSubtitle() {
			return GameAssets.getMapTexts().get(((ConfigEntry.LevelEntry)entry).id);
		}

		public String getLevelMapName() {
	        return ((ConfigEntry.LevelEntry)entry).startPic;
		}
		
		public boolean isSecretLevel() {
			return entry.id.startsWith("ed");
		}
		
		/**
		 * Ignored while the tile is locked or rnd_01. For "map_" ids it saves the state and
		 * unlocks links; for "ed_" ids it records the time and removes the event icon, leaving
		 * state unchanged.
		 */
		public void setMapState(int _state) {
			if ( state >= -1 ) {
				if ( entry.id.startsWith("map_")) {
					state = _state;
					GamePrefs.storeInt(this.id, state);
					unlockLinks();
				}
				else if (entry.id.startsWith("ed_") ) {
					GameProgress.saveEveryDayLevelTime();
					EventIcon.removeLevelIcon();
				}
			}
		}

		/** Makes this tile a portal to the cell (cx, cy) of another map. */
		public void setTarget(String map, int cx, int cy) {
			isPortal = true;
			targetMap = map;
			targetColumn = cx;
			targetRow = cy;
		}

		public void placeAt(String slot, int x, int y) {
			placed = true;
			placedKey = slot;
			placedX = x;
			placedY = y;
		}

		/**
		 * The half extents are ignored; the ape-sized box test decides.
		 */
		@Override
		public boolean contains2(float x, float y, int halfX, int halfY) {
			return containsPoint(x, y);
		}

		@Override
		public Vector2 getAnchor() {
			Vector2 size = getApeSize();
			return new Vector2(posX - offsetX + size.x/2, posY - offsetY + size.y/2);
		}

		@Override
		public void drawAt(Batch renderer, float x) {
			draw(renderer);
		}

		@Override
		public Vector2 getSize() {
			return getApeSize();
		}

		@Override
		public boolean occupies(int x, int y) {
			// Locked or spriteless tiles occupy no cell.
			return state != -2 && sprite != null && gridX == x && gridY == y;
		}

		@Override
		public boolean containsPoint(float x, float y) {
			if ( state == -2 || sprite == null )
				return false;
			
			Vector2 size = getApeSize();
			int realX = posX - offsetX;
			int realY = posY - offsetY;
			return x >= realX && x < realX + size.x && y >= realY && y < realY + size.y;
		}

		@Override
		public void draw(Batch canvas) {
			if ( sprite != null) {
				float realX = posX - offsetX;
				float realY = posY - offsetY;
				canvas.draw(sprite, realX, realY);
				if ( state > -1 ) {
					Texture stamp = GameAssets.getMapOkImage();
					// The done stamp is centred horizontally and raised by a quarter of its own
					// height.
					canvas.draw(stamp, realX + (sprite.getWidth() - stamp.getWidth())/2, realY + stamp.getHeight()/4);
				}
			}
		}

		@Override
		public boolean isVisible() {
			// Visible only once won; available (below) also covers open.
			return state > -1;
		}

		@Override
		boolean isAvailable() {
			return state >= -1;
		}

		@Override
		public void load() {
			ConfigEntry.LevelEntry le = (ConfigEntry.LevelEntry) entry;
			// rnd_01 is forced to -3; otherwise the stored pref is used, with the same default as
			// tryUnlockLink.
			state = le.id.compareTo("rnd_01") == 0? -3 : GamePrefs.getIntPref(le.id, le.locked != null && le.locked.compareTo("false") == 0? -1 : -2);
			String spriteName = le.icon;
			if ( spriteName == null ) {
				// Fallback icon by level number: 82 and up, 51 to 81, or the ape below that, so
				// level 60 gets "nean".
				if ( getLevelNumber() >= 82  ) {
					spriteName = "nwizard_boss";
				} else if ( getLevelNumber() >= 51 ) {
					spriteName = "nean";
				} else {
					spriteName = "ape";
				}
			}
			// State -3 leaves sprite null, which hides the tile and keeps the constructor's
			// offsetY.
			if ( state != -3 ) {
				if ( state == -2  ) {
					sprite = GameAssets.getMapButtonLock(spriteName);
				} else if ( state == -1 ) {
					sprite = GameAssets.getMapButton(spriteName);
				} else {
					sprite = GameAssets.getMapButtonDone(spriteName);
				}
				offsetY = sprite.getHeight() - le.anchorY;
			}
		}

		public String getMapName() {
			return ((ConfigEntry.LevelEntry)entry).resultPic;
		}

	}
}
