/*
 * Stand-in for the Play Store's in-app billing service, which these machines lack: the service
 * that the Play Billing library (7.1.1) binds to with the action
 * com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending. It
 * implements the library's own service interface (zzan), so the game's BillingClient runs unchanged.
 * Billing is supported; product details come from the small table below, as one-time products; no
 * purchase is owned unless a test's own ownForTest() adds one; a purchase flow always ends unpaid
 * (the user cancelled); consume and acknowledge succeed for a purchase it handed out, and a consumed
 * purchase is owned no longer. The methods the client does not call answer "not supported".
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public class PlayStoreService extends Binder implements zzan {
	private static final String TAG = "PlayStoreService";
	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String PACKAGE = "com.android.vending";
	private static final int OK = 0, USER_CANCELED = 1, NOT_SUPPORTED = -2, ITEM_NOT_OWNED = 8;

	/** Product id, title, price in micros of USD. */
	private static final Object[][] PRODUCTS = {
		{"crystal_pack1", "50 crystals", 990_000L}, {"crystal_pack2", "165 crystals", 2_990_000L},
		{"crystal_pack3", "460 crystals", 6_990_000L}, {"crystal_pack4", "900 crystals", 12_990_000L},
		{"three_idols", "Three idols", 1_990_000L}, {"advertising", "No ads", 2_990_000L},
		{"hel_sea", "Sea flyer", 1_990_000L}, {"hel_fire", "Fire flyer", 1_990_000L},
		{"hel_bones1", "Bone flyer", 1_990_000L}, {"hel_bones2", "Great bone flyer", 2_990_000L},
		{"hel_totem1", "Totem flyer", 1_990_000L}, {"hel_totem2", "Great totem flyer", 2_990_000L},
		{"hel_totem2a", "Golden totem flyer", 3_990_000L},
	};

	private static PlayStoreService current;

	/** Owned purchases by token. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<>();
	private int tokens;

	private PlayStoreService() {
		attachInterface(this, "com.android.vending.billing.IInAppBillingService");
	}

	/** Makes the service findable and bindable for the app; call before the activity is built. */
	public static void install() {
		current = new PlayStoreService();
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = new ComponentName(PACKAGE, PACKAGE + ".billing.InAppBillingService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(BIND));
		Intent bind = new Intent(BIND).setPackage(PACKAGE).setComponent(name);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, current);
	}

	/** A test's own purchase of a product, owned and unacknowledged until consumed. */
	public static synchronized String ownForTest(String productId) {
		try {
			String token = "token-" + productId + "-" + ++current.tokens;
			current.owned.put(token, new JSONObject().put("orderId", "GPA.test-" + current.tokens)
				.put("packageName", RuntimeEnvironment.getApplication().getPackageName())
				.put("productId", productId).put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0).put("purchaseToken", token).put("quantity", 1)
				.put("acknowledged", false));
			return token;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether a purchase of the product is still owned. */
	public static synchronized boolean owns(String productId) {
		for (JSONObject purchase : current.owned.values())
			if (purchase.optString("productId").equals(productId)) return true;
		return false;
	}

	private static Bundle answer(int code, String message) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		bundle.putString("DEBUG_MESSAGE", message);
		return bundle;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** isBillingSupported: in-app products are, subscriptions too (none are sold). */
	@Override
	public int zzy(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) || "subs".equals(type) ? OK : NOT_SUPPORTED;
	}

	/** Product details for the ids asked, from the table, as one-time products. */
	@Override
	public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extra) {
		ArrayList<String> details = new ArrayList<>();
		try {
			for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
				for (Object[] product : PRODUCTS)
					if ("inapp".equals(type) && product[0].equals(id)) {
						long micros = (Long) product[2];
						details.add(new JSONObject().put("productId", id).put("type", "inapp")
							.put("title", product[1]).put("name", product[1])
							.put("description", product[1])
							.put("oneTimePurchaseOfferDetails", new JSONObject()
								.put("priceAmountMicros", micros).put("priceCurrencyCode", "USD")
								.put("formattedPrice", String.format("$%d.%02d", micros / 1_000_000, micros / 10_000 % 100))
								.put("offerIdToken", "offer-" + id))
							.toString());
					}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Log.i(TAG, "product details: " + details.size() + " of " + skus.getStringArrayList("ITEM_ID_LIST").size() + " asked");
		Bundle bundle = answer(OK, "");
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	/** getPurchases (with extra params): the owned purchases of the type. */
	@Override
	public synchronized Bundle zzj(int apiVersion, String packageName, String type, String continuation, Bundle extra) {
		ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		if ("inapp".equals(type))
			for (JSONObject purchase : owned.values()) {
				items.add(purchase.optString("productId"));
				data.add(purchase.toString());
				signatures.add("");
			}
		Log.i(TAG, "purchases owned: " + items);
		Bundle bundle = answer(OK, "");
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	/** getBuyIntent (with extra params): the player always cancels, so nothing is paid. */
	@Override
	public Bundle zzg(int apiVersion, String packageName, String sku, String type, String payload, Bundle extra) {
		Log.i(TAG, "purchase flow for " + sku + ": the user cancelled, unpaid");
		return answer(USER_CANCELED, "The user cancelled.");
	}

	/** consumePurchase (with extra params): a purchase handed out is consumed and owned no longer. */
	@Override
	public synchronized Bundle zze(int apiVersion, String packageName, String token, Bundle extra) {
		JSONObject purchase = owned.remove(token);
		Log.i(TAG, "consume " + token + ": " + (purchase != null ? "consumed" : "not owned"));
		return purchase != null ? answer(OK, "") : answer(ITEM_NOT_OWNED, "Item not owned.");
	}

	/** acknowledgePurchase: a purchase handed out is acknowledged. */
	@Override
	public synchronized Bundle zzd(int apiVersion, String packageName, String token, Bundle extra) {
		JSONObject purchase = owned.get(token);
		Log.i(TAG, "acknowledge " + token + ": " + (purchase != null ? "acknowledged" : "not owned"));
		if (purchase == null) return answer(ITEM_NOT_OWNED, "Item not owned.");
		try {
			purchase.put("acknowledged", true);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer(OK, "");
	}

	// Not supported: the calls the client makes for other features.
	@Override public int zza(int version, String pkg, String token) { return NOT_SUPPORTED; }
	@Override public int zzc(int version, String pkg, String type, Bundle extra) { return NOT_SUPPORTED; }
	@Override public Bundle zzf(int version, String pkg, String sku, String type, String payload) { return notSupported(); }
	@Override public Bundle zzh(int version, String pkg, String type, String token, Bundle extra) { return notSupported(); }
	@Override public Bundle zzi(int version, String pkg, String type, String token) { return notSupported(); }
	@Override public Bundle zzk(int version, String pkg, String type, Bundle skus) { return notSupported(); }
	@Override public void zzm(int version, String pkg, Bundle extra, zzy callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzn(int version, String pkg, Bundle extra, zzaa callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzo(int version, String pkg, Bundle extra, zzac callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzp(int version, String pkg, Bundle extra, zzae callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzq(int version, String pkg, Bundle extra, zzag callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzr(int version, String pkg, Bundle extra, zzai callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzs(int version, String pkg, Bundle extra, zzak callback) throws RemoteException { callback.zza(notSupported()); }
	@Override public void zzt(int version, String pkg, Bundle extra, zzap callback) throws RemoteException { callback.zza(notSupported()); }

	private static Bundle notSupported() {
		return answer(NOT_SUPPORTED, "Not supported.");
	}
}
