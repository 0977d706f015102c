/*
 * Loads text config files into one static, load-ordered linked list of typed entries, then answers
 * lookups on that list. loadFile cuts each "<...>" chunk out of a file with extractTag, and
 * registerEntry turns the chunk into key=value properties, reads its "type" and "id", and appends
 * it to the list. Before the append, specialize swaps in a subclass chosen by the type bit; the
 * subclass takes over the property list through copyFrom and re-parses it into its own fields. A
 * "file" entry makes loadFile recurse into the named file straight away. Lookups match on a bit
 * mask of types and an id, and create turns the first match into the EntryHandle subclass that the
 * entry's toHandle picks.
 */
package com.oblanix.inancienttimes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import ui.IntroScreen;

/**
 * Base entry: the raw chunk text, its parsed property list, one type bit, an id, and a link to the
 * next entry in the static list.
 */
public class ConfigEntry {
	
	/**
	 * Singly linked key/value node kept in source order; duplicate keys stay as separate nodes, so
	 * in the parse loops below the last occurrence wins.
	 */
	static class Property {
		Property(String key, String value) {
			this.key = key;
			this.value = value;
		}

		Property next;
		String key;
		String value;
	}


	public static class ObjectEntry extends ConfigEntry {
		/**
		 * Java dispatches parseProperties to the runtime subclass here, so for LevelEntry and
		 * AvatarEntry their own loop runs before their field initializers; a subclass field given
		 * an initializer would overwrite the parsed value.
		 */
		ObjectEntry(ConfigEntry source) {
			copyFrom(source);
			parseProperties();
			
			// Runs after parsing, so getCached sees the entry with its image, anim and anchor
			// fields already filled.
			animState = GameAssets.MapObjectSprite.getCached(this);
		}
		
		String image;
		String icon;
		String anim;
		String shadow;
		
		String locked;
		String block;
		String noBlock;
		
		int anchorX;
		int anchorY;
		int sortX;
		int sortY;
		String unlocks;
		
		GameAssets.MapObjectSprite animState;
		
		@Override
		protected void parseProperties() {
			super.parseProperties();

			
			Property p = firstProperty;
			
			while (p != null) {
				// compareTo == 0 is an exact, case-sensitive match, so "anchorX" must be written
				// in mixed case and "noblock" in lower case; unknown keys are ignored.
				if ("image".compareTo(p.key) == 0) {
					image = p.value;
				}
				else if ("shadow".compareTo(p.key) == 0) {
					shadow = p.value;
				}
				else if ("block".compareTo(p.key) == 0) {
					block = p.value;
				}
				else if ("noblock".compareTo(p.key) == 0) {
					noBlock = p.value;
				}
				else if ("anchorX".compareTo(p.key) == 0) {
					// Integer.parseInt throws NumberFormatException on a non-integer value, which
					// aborts this entry and the file load that created it.
					anchorX = Integer.parseInt(p.value);
				}
				else if ("anchorY".compareTo(p.key) == 0) {
					anchorY = Integer.parseInt(p.value);
				}
				else if ("sortX".compareTo(p.key) == 0) {
					sortX = Integer.parseInt(p.value);
				}
				else if ("sortY".compareTo(p.key) == 0) {
					sortY = Integer.parseInt(p.value);
				}
				else if ("anim".compareTo(p.key) == 0) {
					anim = p.value;
				}
				else if ("unlocks".compareTo(p.key) == 0) {
					unlocks = p.value;
				}
				else if ("locked".compareTo(p.key) == 0) {
					locked = p.value;
				}
				else if ("icon".compareTo(p.key) == 0) {
					icon = p.value;
				}
				
				p = p.next;
			}
		}
		
		@Override
		public EntryHandle toHandle() {
			return new MapTile(this);
		}
	}


	/**
	 * A "level" entry; since super.parseProperties runs ObjectEntry's loop first, every decor key
	 * also applies to levels.
	 */
	public static class LevelEntry extends ObjectEntry {		
		LevelEntry(ConfigEntry source) {
			super(source);
		}
		
		String tutorial;
		String preVideo;
		String video;
		
		String bonus;
		
		String back;
		String startPic;
		String courage;
		
		String target;
		String units;
		String enemies;
		
		String res;
		String exp;
		
		String length;
		String difficulty;
		String enemyBase;
		String obstacle;
		String drop;
		String collect;
		String ground;
		String require;
		
		String resultPic;
		
		@Override
		protected void parseProperties() {
			super.parseProperties();
			
			Property p = firstProperty;
			
			while (p != null) {
				if ("back".compareTo(p.key) == 0) {
					back = p.value;
				}
				else if ("startpic".compareTo(p.key) == 0) {
					startPic = p.value;
				}
				else if ("courage".compareTo(p.key) == 0) {
					courage = p.value;
				}
				else if ("target".compareTo(p.key) == 0) {
					target = p.value;
				}
				else if ("units".compareTo(p.key) == 0) {
					units = p.value;
				}
				else if ("enemies".compareTo(p.key) == 0) {
					enemies = p.value;
				}
				else if ("tutorial".compareTo(p.key) == 0) {
					tutorial = p.value;
				}
				else if ("video".compareTo(p.key) == 0) {
					video = p.value;
				}
				else if ("prevideo".compareTo(p.key) == 0) {
					preVideo = p.value;
				}
				else if ("bonus".compareTo(p.key) == 0) {
					bonus = p.value;
				}
				else if ("exp".compareTo(p.key) == 0) {
					exp = p.value;
				}
				else if ("len".compareTo(p.key) == 0) {
					length = p.value;
				}
				else if ("diff".compareTo(p.key) == 0) {
					difficulty = p.value;
				}
				else if ("enemybase".compareTo(p.key) == 0) {
					enemyBase = p.value;
				}
				else if ("res".compareTo(p.key) == 0) {
					res = p.value;
				}
				else if ("obstacle".compareTo(p.key) == 0) {
					obstacle = p.value;
				}
				else if ("drop".compareTo(p.key) == 0) {
					drop = p.value;
				}
				else if ("collect".compareTo(p.key) == 0) {
					collect = p.value;
				}
				else if ("ground".compareTo(p.key) == 0) {
					ground = p.value;
				}
				else if ("require".compareTo(p.key) == 0) {
					require = p.value;
				}
				else if ("resultpic".compareTo(p.key) == 0) {
					resultPic = p.value;
				}
				
				p = p.next; 
			}
		}
		
		@Override
		public EntryHandle toHandle() {
			return new MapTile.LevelTile(this);
		}
	}

	// idol
	public static class TileEntry extends ConfigEntry {
		/**
		 * An "idol" entry.
		 */
		TileEntry(ConfigEntry source) {
			copyFrom(source);
			parseProperties();
		}
		
		String image;
		String level;
		String dest;
		String specialType;
		String res;
		String map;
		String bonus;
		boolean usable;
		/**
		 * create and sell stay true when their key is absent, while usable stays false.
		 */
		boolean create = true;
		boolean sell = true;
		
		@Override
		protected void parseProperties() {
			super.parseProperties();
			
			Property p = firstProperty;
			
			while (p != null) {
				if ("image".compareTo(p.key) == 0) {
					image = p.value;
				}
				else if ("level".compareTo(p.key) == 0) {
					level = p.value;
				}
				else if ("dest".compareTo(p.key) == 0) {
					dest = p.value;
				}
				else if ("specialtype".compareTo(p.key) == 0) {
					specialType = p.value;
				}
				else if ("res".compareTo(p.key) == 0) {
					res = p.value;
				}
				else if ("create".compareTo(p.key) == 0) {
					// Only "true" in any letter case gives true; any other value, such as "yes",
					// gives false.
					create = (p.value.compareToIgnoreCase("true") == 0 ? true : false);
				}
				else if ("sell".compareTo(p.key) == 0) {
					sell = (p.value.compareToIgnoreCase("true") == 0 ? true : false);
				}
				else if ("map".compareTo(p.key) == 0) {
					map = p.value;
				}
				else if ("bonus".compareTo(p.key) == 0) {
					bonus = p.value;
				}
				else if ("usable".compareTo(p.key) == 0) {
					usable = (p.value.compareToIgnoreCase("true") == 0 ? true : false);
				}
				
				p = p.next; 
			}
		}
		
		@Override
		public EntryHandle toHandle() {
			return new Idol(this);
		}
	}
	
	// res
	public static class TextureEntry extends ConfigEntry {
		/**
		 * A "res" entry.
		 */
		TextureEntry(ConfigEntry source) {
			copyFrom(source);
			parseProperties();
		}
		
		String image;
		
		@Override
		protected void parseProperties() {
			super.parseProperties();
			
			Property p = firstProperty;
			
			while (p != null) {
				if ("image".compareTo(p.key) == 0) {
					image = p.value;
				}
				
				p = p.next; 
			}
		}
		
		@Override
		public EntryHandle toHandle() {
			return new ResourceDrop(this);
		}
	}
	
	// box
	public static class AvatarEntry extends ObjectEntry {
		/**
		 * A "box" entry; as an ObjectEntry it also reads the decor keys and gets animState.
		 */
		AvatarEntry(ConfigEntry source) {
			super(source);
		}
		
		String avatar;
		String video;
		
		@Override
		protected void parseProperties() {
			super.parseProperties();

			Property p = firstProperty;
			
			while (p != null) {
				if ("avatar".compareTo(p.key) == 0) {
					avatar = p.value;
				}
				else if ("video".compareTo(p.key) == 0) {
					video = p.value;
				}
				
				p = p.next; 
			}
		}
		
		@Override
		public EntryHandle toHandle() {
			return new MapTile.DecorTile(this);
		}
	}

	// video
	public static class AnimationEntry extends ConfigEntry {
		/**
		 * A "video" entry; frames is created by its field initializer before this body runs, so
		 * the parse loop can append to it.
		 */
		AnimationEntry(ConfigEntry source) {
			copyFrom(source);
			parseProperties();
		}
		
		public String vType;
		public Array<String> frames = new Array<String>(2);
		
		@Override
		protected void parseProperties() {
			super.parseProperties();

			Property p = firstProperty;
			
			while (p != null) {
				// Every "frame" property is appended in source order, duplicates included, unlike
				// the single-value fields.
				if ("frame".compareTo(p.key) == 0) {
					frames.add(p.value);
				}
				else if ("vtype".compareTo(p.key) == 0) {
					vType = p.value;
				}
				
				p = p.next; 
			}
			
		}
		
		@Override
		public EntryHandle toHandle() {
			return new IntroScreen(this);
		}
	}
	
	// the index of a name is the bit set in typeFlags
	private static final String[] TYPE_NAMES = { "file", "decor", "level", "box", "res", "idol", "video" };

	/**
	 * Raw chunk text between the angle brackets; copyFrom sets it to null on the entry it copies
	 * from.
	 */
	private String source;
	/**
	 * Holds 1 << index into TYPE_NAMES, e.g. "res" at index 4 gives 16; 0 means no known type was
	 * found.
	 */
	private int typeFlags = 0;
	
	public String id;
	
	/**
	 * Package-visible so subclasses can walk the same list in their parseProperties.
	 */
	Property firstProperty;
	private Property lastProperty;

	/**
	 * Next entry in the static load-order list.
	 */
	private ConfigEntry nextEntry;
	
	/**
	 * Head and tail of the list shared by all loads until reset.
	 */
	private static ConfigEntry firstEntry;
	private static ConfigEntry lastEntry;

	/**
	 * A "file" entry; loadFile treats its id as the path of another config file to load.
	 */
	public static class FileEntry extends ConfigEntry {
		FileEntry(ConfigEntry source) {
			copyFrom(source);
			parseProperties();
		}
		
		@Override
		protected void parseProperties() {
			super.parseProperties();

			Property p = firstProperty;
			
			while (p != null) {
				if ("filename".compareTo(p.key) == 0) {
					// Runs after the base loop, so "filename" replaces any "id" value whatever
					// their order in the chunk.
					id = p.value;
				}
				
				p = p.next; 
			}
		}
	}

	/**
	 * Compares the type for equality, so each entry maps to exactly one subclass; an entry whose
	 * type is 0 stays a plain ConfigEntry.
	 */
	private static ConfigEntry specialize(ConfigEntry original) {
		ConfigEntry specialEntry = original;
		
		if (specialEntry.getType() == 1) { // file
			specialEntry = new FileEntry(specialEntry);
		}
		else if (specialEntry.getType() == 2) { // decor
			specialEntry = new ObjectEntry(specialEntry);
		}
		else if (specialEntry.getType() == 4) { // level
			specialEntry = new LevelEntry(specialEntry);
		}
		else if (specialEntry.getType() == 32) { // idol
			specialEntry = new TileEntry(specialEntry);
		}
		else if (specialEntry.getType() == 16) { // res
			specialEntry = new TextureEntry(specialEntry);
		}
		else if (specialEntry.getType() == 8) { // box
			specialEntry = new AvatarEntry(specialEntry);
		}
		else if (specialEntry.getType() == 64) { // video
			specialEntry = new AnimationEntry(specialEntry);
		}
		
		return specialEntry;
	}
	
	/**
	 * Forgets the list, so later lookups find nothing until loadFile builds a new one.
	 */
	static void reset() {
		firstEntry = null;
		lastEntry = null;
	}
	
	/**
	 * The mask can combine bits: 16 | 32 returns every "res" and "idol" entry in load order; with
	 * no match the array is empty.
	 */
	static Array<ConfigEntry> listByType(int typeFlags) {
		Array<ConfigEntry> result = new Array<ConfigEntry>();
		
		ConfigEntry c = firstEntry;
		while (c != null) {
			if ((c.typeFlags & typeFlags) != 0) {
				result.add(c);
			}
			
			c = c.nextEntry;
		}
		
		return result;
	}
	
	/**
	 * Returns the first match in load order, so a later entry with the same type and id is never
	 * found; a null id gives null.
	 */
	public static ConfigEntry findByTypeAndId(int typeFlags, String id) {		
		if (id == null) {
			return null;
		}
		
		ConfigEntry c = firstEntry;
		while (c != null) {
			if ((c.typeFlags & typeFlags) != 0) {
				if (c.hasId(id)) {
					return c;
				}
			}
			
			c = c.nextEntry;
		}
		
		return null;
	}
	
	
	/**
	 * For "ab<type=res>" and offset 0, '<' is at 2 and '>' at 11, so it returns "type=res" and
	 * stores 12, the characters consumed from offset through '>'.
	 */
	private static String extractTag(String source, int offset, int length, int[] tagLength) {
		if (source == null || length <= 0) {
			tagLength[0] = 0;
			
			return null;
		}
		
		// find tag start
		int charIndex = source.indexOf('<', offset);
		int tagStart = charIndex + 1;
	
		if (charIndex < 0) {
			// With no '<' or no matching '>', all remaining characters count as consumed, so
			// loadFile's loop ends.
			tagLength[0] = length;
			
			return null;
		}
		
		// find tag end
		charIndex = source.indexOf('>', tagStart);
		if (charIndex < 0) {
			tagLength[0] = length;
			return null;
		}
		
		tagLength[0] = charIndex + 1 - offset;
		
		return source.substring(tagStart, charIndex);
	}
	
	/**
	 * Ties a handle to its entry and copies the id; a null entry is allowed and leaves id null.
	 */
	public static class EntryHandle {
		protected EntryHandle(ConfigEntry source) {
			this.entry = source;
			
			if (source != null) {
				this.id = source.id;
			}
		}
		
		/**
		 * Compares ids by content; if either id is null the result is false, even when both are;
		 * rhs must be non-null.
		 */
		public boolean isSameKind(EntryHandle rhs) {		
			// == is for same object
			// .compareTo() is for same string
			
			if (id == null || rhs.id == null) {
				return false;
			}
			
			return id.compareTo(rhs.id) == 0;
		}
		
		boolean hasIdValue(String id) {
			return this.id != null && this.id.compareTo(id) == 0;
		}
		
		public ConfigEntry entry;
		public String id;
	}
	
	/**
	 * The handle's class follows the entry's subclass: for example a "res" entry gives a
	 * ResourceDrop, while plain and "file" entries give a bare EntryHandle.
	 */
	public static EntryHandle create(int typeFlags, String id) {		
		ConfigEntry entry = findByTypeAndId(typeFlags, id);
		
		if (entry == null) {
			return null;
		}
		
		return entry.toHandle();
	}

	/**
	 * "type=res; id=crystal" becomes the properties (type, res) and (id, crystal); a piece without
	 * exactly one '=' after splitting, such as "a=b=c" or a blank line, is dropped.
	 */
	private void parseSource() {
		if (source == null) {
			return;
		}
		
		// create nodes
		String[] tags = source.split("[;\n\r]");

		for (String t : tags) {
			String[] tmp = t.split("=");
			
			if (tmp.length == 2) {
				addProperty(tmp[0].trim(), tmp[1].trim());
			}
		}
	}
	
	/**
	 * A type string not in TYPE_NAMES leaves typeFlags unchanged; subclasses call this first and
	 * then read their own keys.
	 */
	protected void parseProperties() {
		Property p = firstProperty;
		
		while (p != null) {
			if ("type".compareTo(p.key) == 0) {
				for (int i = 0; i < TYPE_NAMES.length; i++) {
					String test = TYPE_NAMES[i];
					
					if (test.compareTo(p.value) == 0) {
						typeFlags = (1 << i);
						
						break;
					}
				}
			}
			else if ("id".compareTo(p.key) == 0) {
				id = p.value;
			}
			
			p = p.next; 
		}
	}
	
	/**
	 * Takes over the state of another entry and clears
	 * the references held by that entry.
	 */
	void copyFrom(ConfigEntry original) {
		source = original.source;
		typeFlags = original.typeFlags;
		firstProperty = original.firstProperty;
		lastProperty = original.lastProperty;
		nextEntry = original.nextEntry;
		id = original.id;
		
		original.source = null;
		original.firstProperty = null;
		original.lastProperty = null;
		original.nextEntry = null;
	}
	
	/**
	 * Paths are relative to the internal "config/" folder; a file entry's content is loaded as
	 * soon as it is met, so its entries sit in the list before the rest of the current file.
	 */
	static void loadFile(String path) {
		String source = Gdx.files.internal("config/" + path).readString();
		
		int offset = 0;
		int dataLength = source.length();
		
		String nextField;
		int[] tagLength = new int[1];
		
		do {
			nextField = extractTag(source, offset, dataLength, tagLength);
			int charRead = tagLength[0]; 
			
			// Text before a '<' is skipped, because the consumed count runs from offset to the
			// closing '>'.
			if (charRead > 0) {
				ConfigEntry entry = registerEntry(nextField);
				
				if (entry != null) {
					if (entry.getType() == 1) {
						loadFile(((FileEntry) entry).id);
					}
				}
				
				dataLength -= charRead;
				offset += charRead;
			}
		} while (nextField != null && dataLength > 0);
	}
	
	/**
	 * Used by the subclasses, which fill themselves through copyFrom instead of parsing source.
	 */
	public ConfigEntry() {
		
	}
	
	public ConfigEntry(String source) {
		this.source = source;
		
		parseSource();
		parseProperties();
	}
	
	boolean hasId(String id) {
		return this.id != null && id != null && this.id.compareTo(id) == 0;
	}
	
	public EntryHandle toHandle() {
		return new EntryHandle(this);
	}
	
	/**
	 * Returns typeFlags at once when already set; otherwise scans the "type" properties again and
	 * stops at the first recognised name.
	 */
	public int getType() {
		Property p = firstProperty;

		while (p != null && typeFlags == 0) {
			if ("type".compareTo(p.key) == 0) {
				for (int i = 0; i < TYPE_NAMES.length; i++) {
					if (TYPE_NAMES[i].compareTo(p.value) == 0) {
						typeFlags = (1 << i);
						
						break;
					}
				}
			}
			
			p = p.next;
		}
		
		return typeFlags;
	}

	public boolean hasType(int requiredType) {
		return (requiredType & typeFlags) != 0;
	}
	
	/**
	 * Appends at the tail so properties keep source order; a null key or value is ignored.
	 */
	private void addProperty(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		
		Property p = new Property(key, value);
		
		if (firstProperty == null) {
			firstProperty = p;
		}
		if (lastProperty != null) {
			lastProperty.next = p;
		}
		
		lastProperty = p;
	}
	
	/**
	 * Specializes before linking, so the list only ever holds the subclass object and not the
	 * emptied original.
	 */
	private static ConfigEntry registerEntry(String source) {
		if (source == null) {
			return null;
		}
		
		ConfigEntry entry = specialize(new ConfigEntry(source));

		if (firstEntry == null) {
			firstEntry = entry;
		}
		if (lastEntry != null) {
			lastEntry.nextEntry = entry;
		}
		
		lastEntry = entry;
		
		return entry;
	}
}
