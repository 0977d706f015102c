/*
 * Wraps a Play Billing client whose callbacks all go through this object into calls on one
 * Listener. The constructor registers this as the purchase listener and starts connecting. A
 * successful setup notifies the listener and then queries owned purchases. Owned purchases reach
 * the listener by two paths, refreshPurchases and the result of a purchase flow, and both pass
 * through reportPurchases, so the listener gets the same filtered list either way. Consume and
 * acknowledge results are forwarded as they arrive; every reply is asynchronous and comes back
 * through the library's callbacks.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play Billing for the store: connects on creation, reports the owned purchases (after connecting,
 * on refresh and after a purchase flow), and consumes or acknowledges a purchase on request.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

	public interface Listener {
		void onPurchaseFlowStarted();

		void onPurchaseFlowEnded();

		void onBillingConnected();

		void onPurchasesUpdated(List<Purchase> purchases);

		void onConsumeFinished(String token, BillingResult result);

		void onAcknowledgeFinished(BillingResult result);
	}

	private final Activity activity;
	private final Listener listener;
	private final BillingClient client;

	public BillingManager(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
		// Pending one-time purchases are enabled, so a purchase can arrive in a pending state, and
		// reportPurchases holds it back until it is PURCHASED.
		client = BillingClient.newBuilder(activity).setListener(this)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
		client.startConnection(this);
	}

	@Override
	public void onBillingSetupFinished(BillingResult result) {
		// For any other response code the listener hears nothing and purchases are not queried.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			listener.onBillingConnected();
			refreshPurchases();
		}
	}

	@Override
	public void onBillingServiceDisconnected() {
	}

	public boolean isConnected() {
		return client.isReady();
	}

	public void endConnection() {
		client.endConnection();
	}

	public void queryProductDetails(List<String> productIds, ProductDetailsResponseListener responseListener) {
		List<QueryProductDetailsParams.Product> products = new ArrayList<>();
		// Every id is queried as an in-app (INAPP) product; the details go straight to the
		// caller's listener.
		for (String id : productIds)
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
					.setProductType(BillingClient.ProductType.INAPP).build());
		client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
				responseListener);
	}

	public void launchPurchaseFlow(ProductDetails productDetails) {
		// The start is reported before the flow is launched; the matching end is reported in
		// onPurchasesUpdated.
		listener.onPurchaseFlowStarted();
		BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
				BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build();
		client.launchBillingFlow(activity, params);
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// The end is reported first, even when the flow failed or was cancelled, and the list
		// follows it.
		listener.onPurchaseFlowEnded();
		reportPurchases(result, purchases);
	}

	public void refreshPurchases() {
		// The method reference routes the query result through the same filter as a purchase flow.
		client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
				.build(), this::reportPurchases);
	}

	/** Reports only the purchases that are paid for; a failed or cancelled flow reports none. */
	private void reportPurchases(BillingResult result, List<Purchase> purchases) {
		// The listener always gets a list, empty on error or null input, e.g. an OK result holding
		// one PURCHASED and one PENDING purchase reports one.
		List<Purchase> paid = new ArrayList<>();
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
			for (Purchase purchase : purchases)
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
					paid.add(purchase);
		listener.onPurchasesUpdated(paid);
	}

	public void consumePurchase(Purchase purchase) {
		// The token comes back with the result so the listener can tell which purchase was
		// consumed.
		client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
				(result, token) -> listener.onConsumeFinished(token, result));
	}

	public void acknowledgePurchase(Purchase purchase) {
		// The acknowledge result is passed on unchanged.
		client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken()).build(), listener::onAcknowledgeFinished);
	}
}
