package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.oblanix.inancienttimes.GamePrefs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import host.ShadowGLES20Gdx;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.ShopScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ShopJobTest {

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The store is unavailable here: the shop stays shut and the consume the purchase asks for fails, so only the
	 * test's own consume result pays the pack, once; the ads-removal purchase makes the player premium. */
	@Test
	public void packStaysUnpaidUntilTheStoreConfirms() throws Exception {
		Play play = new Play();
		play.openMap();
		int crystals = GamePrefs.loadDrop("crystal").getCount();
		play.touch(play.<Actor>field("shopButton"));
		play.run(1);
		assertTrue(play.find(a -> a instanceof ShopScreen).isEmpty());
		assertEquals(crystals, GamePrefs.loadDrop("crystal").getCount());

		Object store = play.controller.get().getProvider();
		BillingManager.Listener listener = (BillingManager.Listener) field(field(store, store.getClass(), "billingManager"),
				BillingManager.class, "listener");
		Purchase pack = new Purchase("{\"productIds\":[\"crystal_pack1\"],\"purchaseToken\":\"p1\",\"purchaseState\":1}", "");
		listener.onPurchasesUpdated(Collections.singletonList(pack));
		play.run(1);
		assertEquals(crystals, GamePrefs.loadDrop("crystal").getCount());
		BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
		listener.onConsumeFinished("p1", ok);
		listener.onConsumeFinished("p1", ok);
		play.run(1);
		assertEquals(crystals + 50, GamePrefs.loadDrop("crystal").getCount());
		listener.onPurchasesUpdated(Collections.singletonList(
				new Purchase("{\"productIds\":[\"advertising\"],\"purchaseToken\":\"ad\",\"purchaseState\":1}", "")));
		play.run(1);
		assertTrue(play.game().isPremium());
		play.close();
	}
}
