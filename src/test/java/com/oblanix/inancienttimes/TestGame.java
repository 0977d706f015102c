package com.oblanix.inancienttimes;

/** Loads what GameController loads at start (config, prefs, fonts), for tests outside this package. */
public class TestGame {
	public static void load() {
		ConfigEntry.reset();
		ConfigEntry.loadFile("config.txt");
		GamePrefs.initialize();
		GameProgress.setMapName("map01");
		Fonts.Loader.load();
	}
}
