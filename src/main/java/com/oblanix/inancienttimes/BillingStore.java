/*
 * Connects the game's store interface to a BillingManager. Once billing connects, it fetches
 * details for the products listed by BillingProducts, and isReady turns true only after every one
 * of them has arrived; price lookups and purchase launches depend on that. Purchase updates are
 * routed by product id. Crystal packs and three_idols are consumed and credited only when the
 * consume callback reports success, hel_ items are credited at once and then acknowledged, and
 * advertising triggers ad removal. Results reach the game through the ShopListener, and the
 * product list is shared between billing callbacks and callers under detailsLock.
 */
package com.oblanix.inancienttimes;

import android.annotation.SuppressLint;

import billing.BillingManager;
import billing.BillingProducts;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class BillingStore implements GameController.StoreInfo {

	/**
	 * Nulled by dispose; onPurchasesUpdated and queryProductDetails check it before use.
	 */
	private AndroidLauncher activity;
    private BillingManager billingManager;
    /**
     * Null until the first successful details query, then replaced whole by each later one; read
     * and written only under detailsLock.
     */
    private List<ProductDetails> productDetails;
    private GameController.ShopListener shopListener;
    private final Object detailsLock = new Object(); // ensures safe access when storing/reading productDetails
    
    
	/**
	 * Receives BillingManager callbacks. purchasedSkus holds consumable purchases whose consume
	 * request is in flight, so a purchase reported again meanwhile is not consumed twice, and so
	 * onConsumeFinished can map a token back to its products.
	 */
	private class PurchaseListener implements BillingManager.Listener {
		private final HashSet<Purchase> purchasedSkus = new HashSet<>();
		public void onPurchaseFlowStarted() {
        	if (shopListener != null)
        		shopListener.onShopOpened();
		}

		public void onPurchaseFlowEnded() {
        	if (shopListener != null)
        		shopListener.onShopClosed();
		}

		/**
		 * Details are fetched on every connection, so a reconnect also refreshes prices.
		 */
		public void onBillingConnected() {
			queryProductDetails();
		}

		public void onPurchasesUpdated(final List<Purchase> purchaseList) {
			if (activity != null && purchaseList != null) {
				// Set when a consume starts, so the loading indicator stays up until
				// onConsumeFinished hides it.
				boolean waitForConsume = false;
				// loop through all purchases and track which SKUs are being purchased (avoid duplication)
				for (Purchase purchase : purchaseList) {
					for (String sku : purchase.getProducts()) {
						switch (sku) {
						case "three_idols":
						case "crystal_pack1":
						case "crystal_pack2":
						case "crystal_pack3":
						case "crystal_pack4":
							// A purchase already pending consumption is skipped, so a repeated
							// update neither consumes nor credits it a second time.
							if (!purchasedSkus.contains(purchase)) {
								purchasedSkus.add(purchase);
								waitForConsume = true;
								billingManager.consumePurchase(purchase);
							}
							break;
						case "advertising":
							disableAdvertising();
							break;
						case "hel_sea":
						case "hel_fire":
						case "hel_bones1":
						case "hel_bones2":
						case "hel_totem1":
						case "hel_totem2":
						case "hel_totem2a":
							// hel_ items are reported on every update that lists them;
							// GameController's handler keeps a per-id flag so only the first grant
							// counts.
							notifyHelPurchased(sku);
							// Purchases already acknowledged, as on a refresh after resume, are
							// not acknowledged again.
							if (!purchase.isAcknowledged())
								billingManager.acknowledgePurchase(purchase);
							break;
						}
					}
				}
				if (!waitForConsume)
					activity.setLoadingVisible(false);
		        if (shopListener != null)
		        	shopListener.onPurchasesRestored();
			}
		}

		/**
		 * Hides loading whatever the result. On response code 0 (Play Billing OK), the purchase
		 * with the matching token is credited once for each of its products and then dropped from
		 * the pending set.
		 */
		public void onConsumeFinished(final String token, final BillingResult result) {
			activity.setLoadingVisible(false);
			if (result.getResponseCode() == 0) {
				for (Purchase purchase : purchasedSkus) {
					if (token.equals(purchase.getPurchaseToken())) {
						for (String sku : purchase.getProducts()) {
							switch (sku) {
							case "three_idols": 
								notifyThreeIdols(); 
								break;
							case "crystal_pack1": 
								notifyBuyGems01(); 
								break;
							case "crystal_pack2": 
								notifyBuyGems02(); 
								break;
							case "crystal_pack3": 
								notifyBuyGems03(); 
								break;
							case "crystal_pack4": 
								notifyBuyGems04(); 
								break;
							}
						}
						// The break right after remove ends the for-each before its iterator
						// advances again, which a HashSet needs after removal during iteration.
						purchasedSkus.remove(purchase);
						break;
					}
				}					
			} else {
				activity.showDialog(R.string.alert_error_consuming, result);
			}
		}

		/**
		 * Only failures are reported, because hel_ items were already credited before
		 * acknowledging.
		 */
		public void onAcknowledgeFinished(BillingResult result) {
			if (result.getResponseCode() != 0) {
				activity.showDialog(R.string.alert_error_acknowledging, result);
			}
		}
	}
    
    
    BillingStore(final AndroidLauncher activity, GameController.ShopListener shopListener)
    {
    	this.activity = activity;
        // The listener reads activity and shopListener from this instance, so callbacks see
        // whatever those fields hold when they fire.
        billingManager = new BillingManager(activity, new PurchaseListener());
        this.shopListener = shopListener;
    }
    
    /**
     * After this, isReady is false and purchases and price lookups do nothing.
     */
    void dispose()
    {
    	if (billingManager != null) {
    		billingManager.endConnection();
    		billingManager = null;
    	}
    	shopListener = null;
    	activity = null;
    }

    /**
     * Refreshes only while connected; results arrive through onPurchasesUpdated.
     */
    void resumeBilling()
    {
    	if (billingManager != null && billingManager.isConnected())
    		billingManager.refreshPurchases();
    }

    public boolean isReady()
    {
	    synchronized (detailsLock) {
			AdLog.log(this + ".gotPurchasesList() m_billingManager = " + billingManager + ", m_productDetailsList = " + productDetails);
			// Needs one details entry per configured product. For example, if 10 are configured
			// and 9 come back, it stays false, prices are null and purchases do not launch.
			return billingManager != null && billingManager.isConnected() &&
					(productDetails != null && productDetails.size() == BillingProducts.getProducts().size());
		}
    }

    public void purchaseProduct(final String sku)
    {
        startPurchase(sku);
    }
    
    public void buyPack1()
    {
        startPurchase("crystal_pack1");
    }

    public String getPack1Price()
    {
    	return getPriceForSku("crystal_pack1");
    }

    public String getPack2Price()
    {
    	return getPriceForSku("crystal_pack2");
    }
    
    public String getPrice(String sku)
    {
    	return getPriceForSku(sku);
    }

    public void buyPack3()
    {
    	startPurchase("crystal_pack3");
    }
    
    public String getPack4Price()
    {
    	return getPriceForSku("crystal_pack4");
    }
    
    public void buyPack2()
    {
    	startPurchase("crystal_pack2");
    }
    	
    public void buyPack4()
    {
    	startPurchase("crystal_pack4");
    }

    /**
     * Always true; GameController uses it as the test in isRewardedVideoReady.
     */
    public boolean isAdRemovalEnabled()
    {
    	return true;
    }

    public String getPack3Price()
    {
    	return getPriceForSku("crystal_pack3");
    }
    
    /**
     * Returns null when not ready or when the id is not among the fetched details.
     */
    private String getPriceForSku(final String sku)
    {
    	if (isReady()) {
			ProductDetails productDetails = findProductDetails(sku);
			if (productDetails != null) {
				// get the purchase details from product
				ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
				// Throws if the product has no one-time offer, for example a subscription.
				Objects.requireNonNull(offerDetails);
				// get formatted price plus currency symbol, etc.
				return offerDetails.getFormattedPrice();
			}
		}
		return null;
    }

	/**
	 * Callers check isReady first, which guarantees the list is non-null. The loop variable
	 * shadows the field only inside the body; the iterated expression is the field.
	 */
	private ProductDetails findProductDetails(String sku)
	{
		synchronized (detailsLock) {
			for (ProductDetails productDetails : productDetails) {
				if (productDetails.getProductId().equals(sku)) {
					return productDetails;
				}
			}
			return null;
		}
	}

	private void notifyBuyGems01() 
	{
		if (shopListener != null)
			shopListener.onBuyGems01();
	}
	
	private void notifyBuyGems02() 
	{
		if (shopListener != null)
			shopListener.onBuyGems02();
	}
	
	private void notifyBuyGems03() 
	{
		if (shopListener != null)
			shopListener.onBuyGems03();
	}
	
	private void notifyBuyGems04() 
	{
		if (shopListener != null)
			shopListener.onBuyGems04();
	}

	private void notifyHelPurchased(final String sku)
	{
		if (shopListener != null)
			shopListener.onPurchaseConsumed(sku);
	}
	
	private void notifyThreeIdols()
	{
		if (shopListener != null)
			shopListener.onCrystalsReward();
	}
	
	@SuppressLint("HandlerLeak")
	private void startPurchase(final String sku)
	{
		// Unknown ids and a store that is not ready are silently ignored.
		if (billingManager != null && isReady()) {
			ProductDetails productDetails = findProductDetails(sku);
			if (productDetails != null) {
				// launch billing purchase UI
				activity.runOnUiThread(() -> launchPurchaseFlow(productDetails));
			}
		}
	}
	
	private void launchPurchaseFlow(ProductDetails prodDetails)
	{
		// Loading is hidden later by onPurchasesUpdated when no consume was started, or by
		// onConsumeFinished.
		activity.setLoadingVisible(true);
		billingManager.launchPurchaseFlow(prodDetails);
	}
    
	/**
	 * Skipped once the activity is finishing or the store is disposed. A failed response keeps the
	 * previous list, so earlier prices stay available.
	 */
	private void queryProductDetails()
	{
		if (activity != null && !activity.isFinishing()) {
			if (billingManager != null) {
				billingManager.queryProductDetails(BillingProducts.getProducts(), new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(final BillingResult result, final List<ProductDetails> productDetails) {
						System.out.println(this + ".onSkuDetailsResponse()");
						if (result.getResponseCode() == 0) {
							synchronized (detailsLock) {
								BillingStore.this.productDetails = productDetails;
							}
					        if (shopListener != null)
					        	shopListener.onPackRefreshed();
						}
					}
				});
			}
		}
	}

	private void disableAdvertising()
	{
		// Only notifies the listener; the premium state is kept by GameController.
		AdLog.log(this + ".turnOffAdvertising()");
		if (shopListener != null)
			shopListener.onAdvertisingRemoved();
	}
	
}
