/*
 * Tests config parsing, saving drops, courage regeneration, experience levels and bonuses on the
 * real game classes. setUp writes two config files into a temp folder and points Gdx.files at it.
 * It then reloads ConfigEntry and puts one fresh PrefStore into both GamePrefs and GameProgress,
 * so every test starts on map01 with empty preferences. These classes keep static state, which is
 * why all of it is reset here for each test.
 */
package com.oblanix.inancienttimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class CoreStateTest {
	/**
	 * The same store the game classes write to, so assertions can read the saved keys directly.
	 */
	private PrefStore store;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("config").toFile();
		new File(dir, "config").mkdir();
		// The text covers several edge cases: plain text outside the brackets, a piece "image"
		// with no '=', a file entry, and a CRLF line end.
		write(dir, "config/config.txt", "notes <type=res;id=wood;image=wood.png> <type=res;id=stone;image>\n"
				+ "<type=file;filename=more.txt>\r\n<type=idol;id=idol1_001;level=2;res=wood:3;usable=true>");
		// The video entry is split across a newline, so parsing has to accept entries spanning
		// lines.
		write(dir, "config/more.txt", "<type=video;id=intro;vtype=list\nframe=a.png,t1;frame=b.png>");
		// Every Files method returns a handle on the temp folder for its first argument, so any
		// kind of lookup resolves there.
		Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.Files.class }, (p, m, a) -> new FileHandle(new File(dir, (String) a[0])));
		// Clears entries left by an earlier test before loading; without it, entries would be
		// duplicated.
		ConfigEntry.reset();
		ConfigEntry.loadFile("config.txt");
		store = new PrefStore(new AndroidPreferences(RuntimeEnvironment.getApplication()
				.getSharedPreferences("iatprefs" + System.nanoTime(), Context.MODE_PRIVATE)));
		GamePrefs.prefs = store;
		GameProgress.setPrefs(store);
		GameProgress.setMapName("map01");
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	/** Entries keep load order, a file entry's entries come in at its place, a piece without '=' is dropped. */
	@Test
	public void configFileParsing() {
		Array<ConfigEntry> all = ConfigEntry.listByType(1 | 16 | 32 | 64);
		String ids = "";
		for (ConfigEntry e : all)
			ids += e.id + " ";
		// The file entry's id is its file name. The entries from more.txt come right after it and
		// before the idol listed later in config.txt.
		assertEquals("wood stone more.txt intro idol1_001 ", ids);
		assertEquals("wood.png", ((ConfigEntry.TextureEntry) all.get(0)).image);
		assertNull(((ConfigEntry.TextureEntry) all.get(1)).image);
		// A frame's value keeps its comma, and each further frame= piece adds another frame.
		assertEquals("[a.png,t1, b.png]", ((ConfigEntry.AnimationEntry) all.get(3)).frames.toString());
		assertEquals("list", ((ConfigEntry.AnimationEntry) all.get(3)).vType);
		ConfigEntry.TileEntry idol = (ConfigEntry.TileEntry) ConfigEntry.findByTypeAndId(32, "idol1_001");
		assertTrue(idol.usable);
		// The idol's res=wood:3 becomes its first prerequisite with count 3.
		assertEquals(3, new Idol(idol).getPrerequisites().get(0).getCount());
	}

	/** Drops with the same id are summed: resources into the shared count, idols into the map's count. */
	@Test
	public void dropsMergedByKeyWhenSaved() {
		// wood:2 plus the given wood drop of 3 sums to 5. idol1_001 with no count counts as 1, so
		// with idol1_001:2 it sums to 3. Resources are saved under "res_"+id, and idols under the
		// map name followed by the id.
		Array<StackableHandle> drops = StackableHandle.createDrops("wood:2,idol1_001,idol1_001:2,nothing:5",
				Array.with(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), 3)));
		GamePrefs.saveDrops(drops, "map02");
		assertEquals(5, store.getInt("res_wood", 0));
		assertEquals(3, store.getInt("map02idol1_001", 0));
		assertEquals(5, GamePrefs.loadDrop("wood").getCount());
	}

	/** One courage point per full two minutes, never above the maximum; every track regenerates. */
	@Test
	public void courageRegeneratesOverTime() {
		GameProgress.setMapName("map02");
		GameProgress.setCourage(GameProgress.getCourageMax() - 1);
		GameProgress.setMapName("map01");
		GameProgress.setCourage(5);
		// 250000 ms covers two full two-minute periods plus 10 s, so courage on map01 goes from 5
		// to 7. On map02 it goes from the maximum minus 1 up to the maximum and no further.
		store.putLong("get_courage_time", System.currentTimeMillis() - 250000L);
		store.flush();
		GameProgress.regenCourage();
		assertEquals(7, GameProgress.getCourage());
		GameProgress.setMapName("map02");
		assertEquals(GameProgress.getCourageMax(), GameProgress.getCourage());
	}

	/** Experience past the threshold raises the level (the threshold growing by half each time), the courage maximum, and opens the level's bonus. */
	@Test
	public void experienceRaisesLevel() {
		GameProgress.setMapName("map03");
		// 55 experience in total. The thresholds are 20, then 30 (20 × 1.5), then 45 (30 × 1.5).
		// 55 − 20 − 30 leaves 5 at level 3, with 45 needed for the next level.
		GameProgress.addExp(15);
		GameProgress.addExp(40);
		assertEquals(3, GameProgress.getLevel());
		assertEquals(5, GameProgress.getExp());
		assertEquals(45, GameProgress.getNextLevelExp());
		assertTrue(GameProgress.hasLevelUpBonus());
		assertEquals(34, GameProgress.getCourageMax());
		assertTrue(GameProgress.isBonusPending());
		// Setting bonuses clears the pending flag that the level-up set.
		GameProgress.setBonuses("attack~1,meat~10,");
		assertFalse(GameProgress.isBonusPending());
	}

	/** A bonus counts once per id, and reading the saved bonuses back gives the saved values, not a sum. */
	@Test
	public void bonusesSavedAndReadBack() {
		// The second identical add is ignored, and loading twice does not double the values, so hp
		// stays at 5.
		GameProgress.addBonus("map_05", "all#attack~3,hp~5");
		GameProgress.addBonus("map_05", "all#attack~3,hp~5");
		GamePrefs.saveVersion();
		GameProgress.loadBonuses(store);
		GameProgress.loadBonuses(store);
		assertEquals(5, GameProgress.getTotalHp());
		assertTrue(GameProgress.isRewardClaimed("map_05"));
	}
}
