package com.oblanix.inancienttimes;

import java.util.HashMap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Represents amount + ID of any stackable item
 */
abstract public class StackableHandle extends ConfigEntry.EntryHandle {
	private int count;
	
	/**
	 * A texture representing this stackable entry.
	 */
	protected Texture texture;
	
	StackableHandle(ConfigEntry source, int count) {
		super(source);
		
		this.count = count;
	}

	StackableHandle(ConfigEntry source) {
		super(source);
	}
	
	/**
	 * The id is taken from source.entry, not from source.id.
	 */
	StackableHandle(StackableHandle source) {
		super(source.entry);

		texture = source.texture;
		count = source.count;
	}
	
	/**
	 * The result follows HashMap iteration order, not input order.
	 */
	public static Array<StackableHandle> mergeHandles(Array<StackableHandle> handles) {
		HashMap<String, StackableHandle> map = mergeByKey(handles);
		
		Array<StackableHandle> result = new Array<StackableHandle>(map.size());
		
		for (StackableHandle v : map.values()) {
			result.add(v);
		}
		
		return result;
	}
	
	/**
	 * Merges handles with the same id, summing their counts.
	 * Each id maps to a copy of the first handle with that id.
	 */
	public static HashMap<String, StackableHandle> mergeByKey(Array<StackableHandle> handles) {
		HashMap<String, StackableHandle> result = new HashMap<String, StackableHandle>();
		
		for (StackableHandle a : handles) {
			// Keyed by id, not by getKey(). Handles with a null id all merge under the null key.
			StackableHandle entry = result.get(a.id);
			
			if (entry != null) {
				entry.count += a.count;
			}
			else {
				result.put(a.id, a.copy());
			}
		}
		
		return result;
	}
	
	public void addCount(int count) {
		this.count += count;
	}
	
	public abstract StackableHandle copy();
	
	public int getCount() {
		return count;
	}
	
	public abstract Texture getTexture();
	
	public abstract String getKey();
	
	/**
	 * No lower bound, so the count can go negative.
	 */
	public void removeCount(int count) {
		this.count -= count;
	}
	
	public boolean containsAny(Array<StackableHandle> handles) {
		if (handles != null) {
			for (StackableHandle h : handles) {
				if (isSameKind(h)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * A level's reward: copies of the given resources, then each "id" or "id:count" of the level's
	 * drop list (resources and idols by config id; count 1 when none is given). Unknown ids are
	 * skipped. GamePrefs.saveDrops merges equal ids when it stores the list.
	 */
	public static Array<StackableHandle> createDrops(String dropTable, Array<ResourceDrop> resources) {
		Array<StackableHandle> drops = new Array<StackableHandle>();
		if (resources != null)
			for (ResourceDrop res : resources)
				drops.add(res.copy());
		if (dropTable != null) {
			for (String item : dropTable.split(",")) {
				String[] parts = item.split(":");
				ConfigEntry.EntryHandle handle = ConfigEntry.create(16 | 32, parts[0].trim());
				if (handle instanceof StackableHandle) {
					StackableHandle drop = (StackableHandle) handle;
					drop.addCount(parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1);
					drops.add(drop);
				}
			}
		}
		return drops;
	}
}
