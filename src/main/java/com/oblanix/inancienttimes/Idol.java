/*
 * Wraps type-32 config entries as stackable idols and offers static lookups over a cached list of
 * all such entries: by id, by id prefix, by group (specialType), and by the create or sell flags.
 * The random pickers use BaseGameScreen.random to choose one entry, or three distinct entries from
 * one random group. Per-instance data is parsed from the entry on first use. Order and placement
 * come from level and dest, prerequisites from res, and rewards from bonus. Both res and bonus are
 * comma-separated name:number pairs.
 */
package com.oblanix.inancienttimes;

import java.util.HashMap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;

public class Idol extends StackableHandle {
	private static Array<ConfigEntry> allItems = null;
	private static Array<ConfigEntry> premiumItems = null;
	private static Array<ConfigEntry> featuredItems = null;
	/**
	 * Shared by every caller and never cleared, so collectUniqueNames only ever appends names it
	 * has not yet seen.
	 */
	private static final Array<String> uniqueNames = new Array<String>(10);
	private boolean highlighted;
	private GameProgress.Stats rewardMap;
	
	// these fields need to be parsed
	private boolean atTop;
	/**
	 * A value of 0 means "not parsed yet", and getOrder and isAtTop trigger parseFields on that
	 * value.
	 */
	private int order;
	private Array<StackableHandle> prerequisites;
	
	public Idol(ConfigEntry entry) {
		super(entry);
	}
	
	public Idol(ConfigEntry entry, int count) {
		super(entry, count);
	}
	
	/**
	 * The copy shares the source's prerequisites array rather than rebuilding it, while
	 * highlighted and rewardMap start fresh.
	 */
	public Idol(Idol source) {
		super(source);
		atTop = source.atTop;
		order = source.order;
		prerequisites = source.prerequisites;
	}
	
	/**
	 * group must be non-null because equals is called on it; entries whose specialType is null
	 * never match.
	 */
	public static Array<ConfigEntry> findItemsByGroup(String group) {
		Array<ConfigEntry> matches = new Array<ConfigEntry>();
		for ( ConfigEntry item: allItems()) {
			if ( group.equals(((ConfigEntry.TileEntry)item).specialType) ) {
				matches.add(item);
			}
		}
		return matches;
	}
	
	/**
	 * For example, level 2 gives prefix "idol2", which also matches ids such as "idol21".
	 */
	public static Idol randomIdol(int level) {
		Array<ConfigEntry> matches = itemsWithPrefix("idol"+level);
		ConfigEntry entry = matches.get(BaseGameScreen.random.nextInt(matches.size));
		return new Idol(entry, 1);
	}
	
	/**
	 * Returns null when no id starts with the prefix.
	 */
	public static Idol randomIdolMatching(String prefix) {
		Array<ConfigEntry> idols = itemsWithPrefix(prefix);
		int idolNum = idols.size;
		if ( idolNum > 0 ) {
			ConfigEntry entry = idols.get(BaseGameScreen.random.nextInt(idolNum));
			return new Idol(entry, 1);
		}
		return null;
	}
	
	public static Array<String> collectUniqueNames() {
		for ( ConfigEntry item: allItems()) {
			String name = ((ConfigEntry.TileEntry)item).specialType;
			if ( name != null && !uniqueNames.contains(name, false) ) {
				uniqueNames.add(name);
			}
		}
		return uniqueNames;
	}
	
	/**
	 * Loops until three distinct entries (compared by identity) are drawn, so the chosen group
	 * needs at least three entries for the loop to finish.
	 */
	public static Array<ConfigEntry> randomTrio() {
		Array<String> groups = collectUniqueNames();
		String gr = groups.get(BaseGameScreen.random.nextInt(groups.size));
		Array<ConfigEntry> icons = findItemsByGroup(gr);
		Array<ConfigEntry> results = new Array<ConfigEntry>(3);
		for (int i = 0; i < 3; ) {
			ConfigEntry entry = icons.get(BaseGameScreen.random.nextInt(icons.size));
			if (results.contains(entry, true)) {
				continue;
			}
			results.add(entry);
			i++;
		}
		return results;
	}
	
	/**
	 * atTop is true only when dest is exactly "top"; a null or non-numeric level makes parseInt
	 * throw NumberFormatException.
	 */
	private void parseFields() {
		ConfigEntry.TileEntry ce = (ConfigEntry.TileEntry)entry;
		atTop = ce.dest != null && ce.dest.compareTo("top") == 0;
		order = Integer.parseInt(ce.level);
	}
	
	public static ConfigEntry.TileEntry findByName(String name) {
		for ( ConfigEntry item: allItems() ) {
			if ( item.hasId(name) ) {
				return (ConfigEntry.TileEntry)item;						
			}
		}
		return null;
	}
	
	/**
	 * Loaded once; every later call and every derived list reuse this same array.
	 */
	public static Array<ConfigEntry> allItems() {
		if ( allItems == null ) {
			allItems = ConfigEntry.listByType(32);
		}
		return allItems;
	}
	
	/**
	 * The match is a case-sensitive startsWith on the entry id.
	 */
	public static Array<ConfigEntry> itemsWithPrefix(String prefixLower) {
		Array<ConfigEntry> matches = new Array<ConfigEntry>();
		Array<ConfigEntry> items = allItems();
		for ( int i = 0, count = items.size; i < count; i++ ) {
			ConfigEntry item = items.get(i);
			if ( item.id.startsWith(prefixLower) ) {
				matches.add(item);
			}
		}
		return matches;
	}
	
	/**
	 * Built on first call from entries with the create flag and kept for the rest of the run.
	 */
	public static Array<ConfigEntry> premiumItems() {
		if ( premiumItems == null ) {
			premiumItems = new Array<ConfigEntry>();
			for ( ConfigEntry item: allItems()) {
				if ( ((ConfigEntry.TileEntry)item).create ) {
					premiumItems.add(item);
				}
			}
		}
		return premiumItems;
	}
	
	/**
	 * Built on first call from entries with the sell flag, cached like premiumItems.
	 */
	public static Array<ConfigEntry> featuredItems() {
		if ( featuredItems == null ) {
			featuredItems = new Array<ConfigEntry>();
			for ( ConfigEntry item: allItems()) {
				if ( ((ConfigEntry.TileEntry)item).sell ) {
					featuredItems.add(item);
				}
			}
		}
		return featuredItems;
	}
	
	public int getOrder() {
		if ( order == 0 )
			parseFields();
		return order;
	}
	
	/**
	 * Returns null when res is null. For example, "a:3, b:2" becomes drops of type-16 entries a
	 * (3) and b (2). A missing or non-numeric count is caught, printed and left at 0, and the list
	 * is built only once.
	 */
	public Array<StackableHandle> getPrerequisites() {
		if ( prerequisites == null && ((ConfigEntry.TileEntry)entry).res != null) {
			prerequisites = new Array<StackableHandle>();
			String[] values = ((ConfigEntry.TileEntry)entry).res.split(",");
			for (String value: values) {
				String[] parts = value.split(":");
				ConfigEntry resItem = ConfigEntry.findByTypeAndId(16, parts[0].trim());
				int count = 0;
				try {
					count = Integer.parseInt(parts[1].trim());
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				ResourceDrop otherItem = new ResourceDrop(resItem, count);
				prerequisites.add(otherItem);
			}
		}
		return prerequisites;
	}
	
	/**
	 * A null map on the entry means the idol fits any map; otherwise the match must be exact.
	 */
	public boolean matchesRequirement(String mapRequirement) {
		String required = ((ConfigEntry.TileEntry)entry).map;
		return required == null || required.compareTo(mapRequirement) == 0;
	}
	
	/**
	 * Each requirement is looked up by id in existing, so a required count of 3 against a held
	 * count of 2 fails. Having no prerequisites always passes.
	 */
	public boolean prerequisitesMet(HashMap<String, StackableHandle> existing) {
		Array<StackableHandle> reqs = getPrerequisites();
		if ( reqs != null ) {
			for ( StackableHandle oItem: reqs) {
				StackableHandle item = existing.get(oItem.id);
				if (item == null || item.getCount() < oItem.getCount() ) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public boolean isAtTop() {
		if ( order == 0 )
			parseFields();
		return atTop;
	}

	public boolean isSpecial() {
		return ((ConfigEntry.TileEntry)entry).usable;
	}

	
	public void setHighlighted(boolean value) {
		highlighted = value;
	}
	
	@Override
	public StackableHandle copy() {
		return new Idol(this);
	}
	
	@Override
	public Texture getTexture() {
		// Loaded once per instance from the idols folder, with linear filtering so the image
		// scales smoothly.
		if (texture == null) {
			String file = "interface/idols/" + ((ConfigEntry.TileEntry)entry).image;
			texture = GameAssets.loadSharedTexture(file);
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return texture;
	}
	
	@Override
	public String getKey() {
		return id;
	}

	// rewards
	public void addRewardsTo(GameProgress.Stats dest) {
		GameProgress.Stats rewards = getRewards();
		if ( rewards != null ) {
			dest.add(rewards);
		}
	}

	/**
	 * For example, "a:5,b:2" becomes stats a=5 and b=2, parsed once into rewardMap. Unlike
	 * prerequisites, a malformed pair throws here. The result is null when bonus is null.
	 */
	public GameProgress.Stats getRewards() {
		String str = ((ConfigEntry.TileEntry)entry).bonus;
		if ( str != null && rewardMap == null ) {
			String[] values = str.split(",");
			rewardMap = new GameProgress.Stats();
			for (String val: values) {
				String[] pair = val.split(":");
				rewardMap.addStat(pair[0].trim(), Integer.parseInt(pair[1].trim()));
			}
		}
		
		return rewardMap;
	}
}
