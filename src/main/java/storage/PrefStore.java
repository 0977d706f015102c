/*
 * Wraps one libGDX Preferences object and forwards every call unchanged, so getInt/putInt and
 * getInteger/putInteger read and write the same keys. Writes change the preferences in memory, and
 * flush persists them.
 */
package storage;

import com.badlogic.gdx.Preferences;

/**
 * The game's saved state: a libGDX Preferences file, read and written through the names the game
 * uses (getInt and putInt beside libGDX's getInteger and putInteger).
 */
public class PrefStore {
	/**
	 * Every method reads or writes this object directly, with no caching of its own.
	 */
	private final Preferences prefs;

	public PrefStore(Preferences prefs) {
		this.prefs = prefs;
	}

	public int getInt(String key, int defValue) {
		return prefs.getInteger(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.putInteger(key, value);
	}

	/**
	 * With no default, libGDX returns 0 for a missing key, so a stored 0 and an absent key look
	 * alike; use contains to tell them apart.
	 */
	public int getInteger(String key) {
		return prefs.getInteger(key);
	}

	public int getInteger(String key, int defValue) {
		return prefs.getInteger(key, defValue);
	}

	public void putInteger(String key, int value) {
		prefs.putInteger(key, value);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
	}

	public long getLong(String key) {
		return prefs.getLong(key);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.putLong(key, value);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.putString(key, value);
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public void remove(String key) {
		prefs.remove(key);
	}

	public void clear() {
		prefs.clear();
	}

	public void flush() {
		prefs.flush();
	}
}
