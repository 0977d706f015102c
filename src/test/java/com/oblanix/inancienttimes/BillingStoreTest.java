/*
 * Passes four purchases to the store's private billing manager while no Play service is available.
 * It then compares the error dialogs shown and the calls the store made on its shop listener. The
 * listener is a dynamic proxy that appends each method name, followed by its arguments when there
 * are any.
 */
package com.oblanix.inancienttimes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {

	/**
	 * The JSON gives purchase state 1 and a chosen acknowledged flag with an empty signature. The
	 * token is "t-" plus the product id, so each purchase has its own token.
	 */
	private static Purchase purchase(String id, boolean acknowledged) throws Exception {
		return new Purchase("{\"productIds\":[\"" + id + "\"],\"purchaseToken\":\"t-" + id
				+ "\",\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}", "");
	}

	/** The Play service is absent here, so every consume and acknowledge fails with a dialog and nothing is granted. */
	@Test
	public void consumesPacksAndIdolsAndAcknowledgesTheRestOnce() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		StringBuilder heard = new StringBuilder();
		// Calls without arguments come in with a null array and are logged as the bare name;
		// otherwise Arrays.toString adds e.g. "[hel_sea]".
		GameController.ShopListener shop = (GameController.ShopListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GameController.ShopListener.class },
				(p, m, a) -> heard.append(m.getName()).append(a == null ? " " : Arrays.toString(a) + " "));
		BillingStore store = new BillingStore(launcher, shop);
		// billingManager is private, so it is reached by reflection to push purchases in as the
		// billing library would.
		Field field = BillingStore.class.getDeclaredField("billingManager");
		field.setAccessible(true);
		((BillingManager) field.get(store)).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
				Arrays.asList(purchase("crystal_pack1", false), purchase("three_idols", false),
						purchase("hel_sea", false), purchase("hel_fire", true)));
		// Billing callbacks and dialogs are posted to the main looper and only run once it is
		// drained.
		shadowOf(Looper.getMainLooper()).idle();

		StringBuilder dialogs = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialogs.append(shadowOf((AlertDialog) dialog).getMessage().toString().split(":")[0]).append("; ");
		// Two completion failures and one confirmation failure. The two consumable purchases fail
		// to be consumed, and the one other purchase that is still unacknowledged fails to be
		// acknowledged. hel_fire is already acknowledged and raises no dialog.
		assertEquals("Could not complete the purchase; Could not complete the purchase; Could not confirm the purchase; ",
				dialogs.toString());
		assertEquals("onShopClosed onPurchaseConsumed[hel_sea] onPurchaseConsumed[hel_fire] onPurchasesRestored ",
				heard.toString());
	}
}
