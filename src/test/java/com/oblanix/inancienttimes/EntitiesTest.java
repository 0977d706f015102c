package com.oblanix.inancienttimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.enemies.Creature;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import game.ShotInfo;
import game.enemies.MosquitoEnemy;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stage.BaseUnit;
import stage.InfantryUnit;
import storage.PrefStore;
import ui.PanelHost;
import ui.TrackLayout;

/** A unit's strike, damage down to death, and a creature's states over time, on the game's assets. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {
	/** What the host was told: sounds played and rewards handed over. */
	private final List<String> told = new ArrayList<>();
	private PanelHost host;
	private TrackLayout flat;

	/** A stand-in of an interface whose methods record their call and answer zero, false or a stand-in. */
	private <T> T stub(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			told.add(m.getName() + (a != null && a.length == 1 && a[0] instanceof int[] ? ((int[]) a[0])[0] : a != null && a.length == 1 ? a[0] : ""));
			Class<?> r = m.getReturnType();
			return r == boolean.class ? false : r == int.class ? 0 : r == float.class ? 0f : r == long.class ? 0L
					: r.isInterface() ? stub(r) : null;
		}));
	}

	@Before
	public void setUp() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = new AndroidGL20();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(p, m, a) -> new FileHandle(new File("src/main/assets", (String) a[0])));
		Gdx.graphics = stub(Graphics.class);
		Gdx.audio = stub(Audio.class);
		Gdx.app = stub(Application.class);
		PrefStore store = new PrefStore(new AndroidPreferences(RuntimeEnvironment.getApplication()
				.getSharedPreferences("iatprefs" + System.nanoTime(), Context.MODE_PRIVATE)));
		GamePrefs.prefs = store;
		GameProgress.setPrefs(store);
		GameProgress.setMapName("map01");
		host = stub(PanelHost.class);
		flat = stub(TrackLayout.class);
		told.clear();
	}

	private MosquitoEnemy mosquito(float x) {
		MosquitoEnemy m = new MosquitoEnemy(host);
		m.spawn(x, x, 0, 0, flat, 0, 3000, 0, new Array<>());
		return m;
	}

	/** An infantryman walks up, and the strike he fills hits the mosquito he reached and not one further on. */
	@Test
	public void unitStrikeHitsOnlyInRange() {
		InfantryUnit unit = new InfantryUnit();
		unit.spawn(100, 0, 0, 0, flat, 3000, 0, 0, new Array<>());
		MosquitoEnemy near = mosquito(300), far = mosquito(900);
		Array<Creature> enemies = Array.with(far, near);
		ShotInfo shot = new ShotInfo();
		int result = 0;
		for (int i = 0; i < 400 && result <= 0; i++) {
			unit.update(0.05f);
			result = unit.act(enemies, shot);
		}
		assertEquals(1, result);
		assertTrue(near.takeHit(shot));
		assertFalse(far.takeHit(shot));
		assertTrue(near.isDead());
	}

	/** Each hit takes health until the one that empties it kills. */
	@Test
	public void damageDownToDeath() {
		InfantryUnit unit = new InfantryUnit();
		unit.spawn(100, 0, 0, 0, flat, 3000, 0, 0, new Array<>());
		unit.damage(200);
		assertTrue(unit.isDamaged());
		assertFalse(unit.isDead());
		unit.damage(100);
		assertTrue(unit.isDead());
		assertEquals(3, unit.stateId);
	}

	/** A mosquito idles, then flies on, fights the unit in its way, falls dead and gives its reward once down. */
	@Test
	public void creatureStatesOverTime() {
		MosquitoEnemy g = mosquito(400);
		assertEquals(0, g.stateId);
		for (int i = 0; i < 30; i++)
			g.update(0.05f);
		assertEquals(1, g.stateId);
		assertTrue(g.speed < 0);
		InfantryUnit unit = new InfantryUnit();
		unit.spawn(100, 0, 0, 0, flat, 3000, 0, 0, new Array<>());
		Array<BaseUnit> units = Array.with(unit);
		ShotInfo shot = new ShotInfo();
		for (int i = 0; i < 200 && g.stateId == 1; i++) {
			g.update(0.05f);
			g.fight(units, shot);
		}
		assertEquals(10, g.stateId);
		shot.left = g.left;
		shot.right = g.right;
		shot.top = 10000;
		shot.damage = 1000;
		assertTrue(g.takeHit(shot));
		assertEquals(100, g.stateId);
		assertTrue(told.contains("playSoundmosquito"));
		boolean down = false;
		for (int i = 0; i < 400 && g.stateId != 4; i++) {
			g.update(0.05f);
			down |= g.stateId == 3;
		}
		assertTrue(down);
		assertEquals(4, g.stateId);
		assertTrue(told.contains("setGrid1"));
	}
}
