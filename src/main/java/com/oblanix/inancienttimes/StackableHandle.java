package com.oblanix.inancienttimes;

import java.util.HashMap;

/**
 * Represents amount + ID of any stackable item
 */
abstract public class StackableHandle extends ConfigEntry.EntryHandle {
	private int count;
	
	/**
	 * A texture representing this stackable entry.
	 */
	protected e2.m_2 texture;
	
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
	public static s2.a_2<StackableHandle> mergeHandles(s2.a_2<StackableHandle> handles) {
		HashMap<String, StackableHandle> map = mergeByKey(handles);
		
		s2.a_2<StackableHandle> result = new s2.a_2<StackableHandle>(map.size());
		
		for (StackableHandle v : map.values()) {
			result.a(v);
		}
		
		return result;
	}
	
	/**
	 * Merges handles with the same id, summing their counts.
	 * Each id maps to a copy of the first handle with that id.
	 */
	public static HashMap<String, StackableHandle> mergeByKey(s2.a_2<StackableHandle> handles) {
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
	
	public abstract e2.m_2 getTexture();
	
	public abstract String getKey();
	
	/**
	 * No lower bound, so the count can go negative.
	 */
	public void removeCount(int count) {
		this.count -= count;
	}
	
	public boolean containsAny(s2.a_2<StackableHandle> handles) {
		if (handles != null) {
			for (StackableHandle h : handles) {
				if (sameIdAs(h)) {
					return true;
				}
			}
		}
		
		return false;
	}
}
