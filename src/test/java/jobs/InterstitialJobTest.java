package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.MobileAds;
import com.oblanix.inancienttimes.GameController;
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

	/** On map01 before map_02 is done nothing is loaded; once allowed an ad is loaded, shown when a screen asks,
	 * and another is loaded when it closes; a premium player is shown none. */
	@Test
	public void shownOnlyWhenAllowedAndPreloadedAgainWhenClosed() throws Exception {
		Play play = new Play();
		play.openMap();
		GameController game = play.game();
		Object admob = ((List<?>) field(play.controller.get(), "adLaunchers")).get(0);
		MobileAds.putAdInStockForTest();
		game.preloadInterstitialAd2();
		play.run(1);
		assertNull(field(admob, "interstitialAd"));

		GamePrefs.storeInt("map_02", 1);
		game.preloadInterstitialAd2();
		play.run(1);
		Object first = field(admob, "interstitialAd");
		assertNotNull(first);
		MobileAds.putAdInStockForTest();
		game.showInterstitialAd2();
		play.run(1);
		Object second = field(admob, "interstitialAd");
		assertNotNull(second);
		assertNotSame(first, second);

		GamePrefs.setSpecialFlag();
		GamePrefs.flushPrefs();
		game.showInterstitialAd2();
		play.run(1);
		assertSame(second, field(admob, "interstitialAd"));
		play.close();
	}
}
