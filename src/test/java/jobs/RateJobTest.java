package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class RateJobTest {

	/** No game screen asks for the review yet (attachVideoListener has no caller); asked on the map, the request
	 * fails without the Play store and the map shows its rate panel. */
	@Test
	public void failedReviewRequestOffersTheRatePanel() {
		Play play = new Play();
		play.openMap();
		assertNull(play.field("ratePanel"));
		play.game().attachVideoListener();
		play.run(2);
		assertNotNull(play.field("ratePanel"));
		play.close();
	}
}
