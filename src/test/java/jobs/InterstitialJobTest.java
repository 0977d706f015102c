package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.oblanix.inancienttimes.GamePrefs;

import host.ShadowGLES20Gdx;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class InterstitialJobTest {

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** On map01 before map_02 is done the opened store loads nothing; once allowed it loads an ad, which the
	 * tap leaving a finished battle shows, and another is loaded when it closes; a premium player is shown none. */
	@Test
	public void shownOnlyWhenAllowedAndPreloadedAgainWhenClosed() throws Exception {
		Play play = new Play();
		play.openMap();
		Object admob = ((List<?>) field(play.controller.get(), "adLaunchers")).get(0);
		MobileAds.putAdInStockForTest();
		// the store connecting, as the billing client tells the game
		play.game().getShopListener().onShopOpened();
		play.run(1);
		assertNull(field(admob, "interstitialAd"));

		GamePrefs.storeInt("map_02", 1);
		play.game().getShopListener().onShopOpened();
		play.run(1);
		Object first = field(admob, "interstitialAd");
		assertNotNull(first);
		MobileAds.putAdInStockForTest();
		lose(play);
		Object second = field(admob, "interstitialAd");
		assertNotNull(second);
		assertNotSame(first, second);

		GamePrefs.setSpecialFlag();
		GamePrefs.flushPrefs();
		lose(play);
		assertSame(second, field(admob, "interstitialAd"));
		play.close();
	}

	/** A map01 battle with no unit sent, then the taps that leave its result. */
	private static void lose(Play play) {
		play.startLevel("map_01");
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 2));
		for (int i = 0; i < 900 && play.field("resultScreen") == null; i++)
			play.run(1);
		for (int i = 0; i < 3 && !(play.screen() instanceof ui.MapScreen); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(ui.MapScreen.class, 3));
	}
}
