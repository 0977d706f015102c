/*
 * Checks GameAssets frame parsing and animation building, and CharacterAnimations caching, using
 * real libGDX natives. Each test writes an 8x8 PNG with its ".ct" frame list into a temp folder
 * that Gdx.files resolves against. Frames come back as OffsetFrame regions that carry offsets.
 */
package com.oblanix.inancienttimes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import game.battle.CharacterAnimations;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAssetsTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void setUp() {
		// The natives must be loaded before Pixmap and PNG writing can run.
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = new AndroidGL20();
		// Internal files are read from the test's folder; the device has no GL extensions.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
			(proxy, method, args) -> new FileHandle(new File(dir.getRoot(), (String) args[0])));
		// Every Graphics call answers false.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
			(proxy, method, args) -> false);
	}

	// Writes an 8x8 atlas and its frame file "prefix.ct".
	private void atlas(String prefix, String ct) {
		// The frame list is written as UTF-8, so a leading U+FEFF reaches the parser as a byte
		// order mark.
		new FileHandle(new File(dir.getRoot(), prefix + ".ct")).writeString(ct, false, "UTF8");
		PixmapIO.writePNG(new FileHandle(new File(dir.getRoot(), prefix + ".png")), new Pixmap(8, 8, Pixmap.Format.RGBA8888));
	}

	@Test
	public void framesParseWithBomCrlfAndOffsets() {
		// This covers a byte order mark before the first value, a seventh value on the first line,
		// spaces after commas, and CRLF line ends.
		atlas("minigame/mammoth", "\uFEFF0,0,4,3,1,1,9\r\n4, 2, 2, 5, 0, 2\r\n");
		Array<GameAssets.OffsetFrame> frames = GameAssets.getMammoth();
		assertEquals(2, frames.size);
		GameAssets.OffsetFrame f = frames.get(1);
		// The Y offset comes back one above the value written: 2 becomes 3 here, and 1 becomes 2
		// for the first frame.
		assertArrayEquals(new int[] {4, 2, 2, 5, 0, 3}, new int[] {f.getRegionX(), f.getRegionY(),
			f.getRegionWidth(), f.getRegionHeight(), f.getOffsetX(), f.getOffsetY()});
		assertEquals(2, frames.get(0).getOffsetY());
	}

	@Test
	public void animationTakesChosenFramesInOrder() {
		atlas("t/strip", "0,0,1,1,0,0\r\n1,0,1,1,0,0\r\n2,0,1,1,0,0\r\n");
		// The index array picks frames in the order given and may repeat them, so {2, 0, 2} gives
		// regions at x 2, 0 and 2.
		Animation<TextureRegion> a = GameAssets.loadAnimation("t", "strip", 0.1f, Animation.PlayMode.NORMAL, new int[] {2, 0, 2});
		int[] xs = new int[3];
		for (int i = 0; i < 3; i++) xs[i] = a.getKeyFrames()[i].getRegionX();
		assertArrayEquals(new int[] {2, 0, 2}, xs);
	}

	@Test
	public void cachedAnimationIsReturnedAgain() {
		atlas("game/druid/druid_idle", "0,0,2,2,0,0\r\n");
		Animation<TextureRegion> first = CharacterAnimations.druidIdle();
		// The second call must return the very same Animation object rather than load a new one.
		assertSame(first, CharacterAnimations.druidIdle());
	}
}
