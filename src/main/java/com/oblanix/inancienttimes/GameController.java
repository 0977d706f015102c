/*
 * A libGDX Game that switches screens from a numeric state the current screen sets, and that
 * bridges the game to the platform's ad and store services. Platform ad and shop callbacks land in
 * the listener instances held here. Most shop callbacks post to the libGDX render thread before
 * updating GamePrefs or screens and flushing the prefs. Store queries go through
 * AdService.getProvider and fall back to doing nothing, false or an empty string when no provider
 * exists. Interstitials are gated by the premium flag and map progress, and a preload asked for
 * before prefs are ready is deferred until state 3 loads them.
 */
package com.oblanix.inancienttimes;

import app.ui.EventIcon;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import ui.BaseScreen;
import ui.MapScreen;
import ui.MinigameScreen;
import ui.SacredClearingScreen;
import ui.TitleScreen;
import ui.VillageScreen;

public class GameController extends Game {

	private AdService m_adService;
	/**
	 * Set when an interstitial preload is requested before prefs are ready; state 3 checks it
	 * after GamePrefs.initialize.
	 */
	private boolean m_loadInterstitial;

	public interface VideoListener {
        void onVideoStarted();
    	void onVideoClosed(final boolean completed);
	}
    
	public interface AdListener {
		void onResumeGame();
		void onInterstitialClosed();
		void onBannerLoaded();
	}
	
	public interface ShopListener {
		void onShopOpened();
		void onShopClosed();
		void onPackRefreshed();
		void onPurchasesRestored();
		void onPurchaseConsumed(String sku);
		void onCrystalsReward();
		void onBuyGems02();
		void onBuyGems01();
		void onBuyGems04();
		void onBuyGems03();
		void onAdvertisingRemoved();
	}
	
	public interface StoreInfo {
		void purchaseProduct(String sku);
    	void buyPack1();
    	void buyPack3();
    	void buyPack2();
    	void buyPack4();
    	String getPack1Price();
    	String getPack2Price();
    	String getPack3Price();
    	String getPack4Price();
		boolean isReady();
		boolean isAdRemovalEnabled();
		String getPrice(String productId);
	}
	
	public interface AdService {
		void showInterstitial();
		void preloadInterstitial();
    	void showRewardedVideo();
    	void preloadRewardedVideo();
    	void showBanner();
    	void setCloseListener(final VideoListener videoListener);
    	boolean isInterstitialReady();
    	boolean isAdsEnabled();
    	StoreInfo getProvider();
    	void setAdListener(final AdListener adListener);

		void purchase(String productId);
    }

	AdListener adListener = new AdListener() {
		// Rewarded video payout: one crystal, the view recorded and flushed, the reward icon
		// removed, and the gift panel shown on the map. Runs on the calling thread with no
		// postRunnable.
		public void onResumeGame() {
			GamePrefs.addDropById("crystal", 1);
			GamePrefs.recordVideoForRewardShown();
			GamePrefs.flushPrefs();
			EventIcon.removeRewardVideoIcon();
			BaseScreen screen = getScreen();
			if (screen instanceof MapScreen)
				((MapScreen) screen).showGiftPanel();
		}
		public void onInterstitialClosed() {
			preloadInterstitialAd2();
		}
		public void onBannerLoaded() {
			EventIcon.addRewardVideoIcon();
		}
	};
	
	private ShopListener m_shopListener2 = new ShopListener() {
		// Posts to the render thread, preloads an interstitial and re-enters the current screen so
		// it redraws with the shop state.
		public void onShopOpened() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					preloadInterstitialAd2();
					BaseScreen screen = getScreen();
					if (screen != null)
						screen.onEnter();
				}
			});
		}
		// Unlike onShopOpened, this and onPackRefreshed call onEnter directly on the calling
		// thread.
		public void onShopClosed() {
			BaseScreen screen = getScreen();
			if (screen != null)
				screen.onEnter();
		}
		public void onPackRefreshed() {
			BaseScreen screen = getScreen();
			if (screen != null)
				screen.onEnter();
		}
		public void onPurchasesRestored() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					preloadInterstitialAd2();
				}
			});
		}
		
		public void onPurchaseConsumed(final String productId) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					// The per-product flag makes the grant happen once, because BillingStore
					// reports hel_ items on every purchase update. Reward info is shown only when
					// a special offer was pending.
					if (!GamePrefs.getBooleanFlag(productId)) {
						GamePrefs.setFlag(productId);
						if (GamePrefs.getSpecialOfferId() != null) {
							GamePrefs.clearSpecialOffer();
							showBookOrQueue(productId);
						}
						GamePrefs.flushPrefs();
					}
				}
			});
		}

    	// Falls back to queuing when the map screen is not showing or declines, so the reward can
    	// be shown later.
    	private void showVideoOrQueue(final String videoId) {
			BaseScreen screen = getScreen();
			if (screen instanceof MapScreen) {
				if (!((MapScreen)screen).showCrystalReward(videoId))
					GamePrefs.addPurchaseToShow(videoId);
			} else
				GamePrefs.addPurchaseToShow(videoId);
    	}

    	private void showBookOrQueue(final String bookId) {
			BaseScreen screen = getScreen();
			if (screen instanceof MapScreen) {
				if (!((MapScreen)screen).showRewardInfo(bookId))
					GamePrefs.addPurchaseToShow(bookId);
			} else
				GamePrefs.addPurchaseToShow(bookId);
    	}

		// Expects a stored offer string of the form prefix:id,id. For example, "p:a,b" gives
		// prefix "p" and two idols, each added once with that prefix. The offer is cleared before
		// the award.
		public void onCrystalsReward() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					GamePrefs.clearSpecialOffer();
			    	String offerData = GamePrefs.getThreeIdolsOffer();
			    	GamePrefs.setThreeIdolsOffer(null);
			    	// award offer items
			    	String[] fields = offerData.split(":");
			    	String skuDetails = fields[1];
			    	String[] idols = skuDetails.split(",");
			    	for (String idolId : idols) {
						Idol idol = new Idol(Idol.findByName(idolId), 1);
						GamePrefs.addDropWithPrefix(idol, fields[0], 1);
					}
			    	showBookOrQueue(offerData);
					GamePrefs.flushPrefs();
				}
			});
		}
		
		// Crystal amounts per pack: 50, 165, 460 and 900 for packs 1 to 4.
		public void onBuyGems02() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					GamePrefs.addDropById("crystal", 165);
					showVideoOrQueue("shop_gems02.png");
					GamePrefs.flushPrefs();
				}
			});
		}

		public void onBuyGems01() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					GamePrefs.addDropById("crystal", 50);
					showVideoOrQueue("shop_gems01.png");
					GamePrefs.flushPrefs();
				}
			});
		}
		public void onBuyGems04() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					GamePrefs.addDropById("crystal", 900);
					showVideoOrQueue("shop_gems04.png");
					GamePrefs.flushPrefs();
				}
			});
		}

		public void onBuyGems03() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					GamePrefs.addDropById("crystal", 460);
					showVideoOrQueue("shop_gems03.png");
					GamePrefs.flushPrefs();
				}
			});
		}
		
		public void onAdvertisingRemoved() {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					// Sets the premium flag once; later ad-removal updates do nothing. The flag
					// also makes canShowInterstitial return false.
					if (!GamePrefs.isSpecialFlag()) {
						GamePrefs.setSpecialFlag();
						GamePrefs.flushPrefs();
				    	BaseScreen screen = getScreen();
				    	if (screen instanceof VillageScreen)
				    	    ((VillageScreen) screen).openInfoPanel();
					}
				}
			});
		}
	};
	VideoListener videoListener = new VideoListener() {
		public void onVideoStarted() {
		}
		// A video closed before completion offers the rate dialog, but only on the map screen with
		// ads enabled.
		public void onVideoClosed(boolean completed) {
			if (!completed) {
				BaseScreen screen = getScreen();
				if (screen instanceof MapScreen)
					if (canShowAds())
						((MapScreen)screen).showRateDialog();
			}
		}
	};

	public GameController(final AdService adService) {
		m_adService = adService;
		// The ad listener is registered at once; videoListener only after attachVideoListener.
		m_adService.setAdListener(adListener);
	}

	public void attachVideoListener()
	{
		m_adService.setCloseListener(videoListener);
	}
	
	public void openRatePage()
	{
		m_adService.showBanner();
	}	
	
	public void showInterstitialAd2()
	{
		AdLog.log(this + ".showInterstitialAd()");
		if (canShowInterstitial())
			m_adService.showInterstitial();
	}
	
	public void showRewardVideo()
	{
		AdLog.log(this + ".showRewardedVideoAd()");
		m_adService.showRewardedVideo();
	}

	public boolean isRewardedVideoReady()
	{
		StoreInfo billingStore = m_adService.getProvider();
		// With BillingStore as provider this is true whenever a provider exists, since its
		// isAdRemovalEnabled always returns true.
		return billingStore != null && billingStore.isAdRemovalEnabled();
	}

	@Override
	public void dispose()
	{
		GamePrefs.saveVersion();
		GameAssets.clearCaches();
		Fonts.dispose();
		ConfigEntry.reset();
		m_shopListener2 = null;
		m_adService = null;
		// Called last; libGDX Game.dispose hides the current screen.
		super.dispose();
	}

	@Override
	public void create()
	{
		Fonts.Loader.load();
		setScreen(new TitleScreen(this));
	}

	@Override
	public void render()
	{
		final BaseScreen screen = getScreen();
		if (screen != null) {
		    // Delta is capped at 0.1 s, so a 2 s stall after resume advances the screen by only
		    // 0.1 s.
		    screen.render(Math.min(Gdx.graphics.getDeltaTime(), 0.1f));
			// a non-zero state asks for a screen change
			if (screen.getState() != 0) {
				screen.clearStage();
				// The old screen is hidden before the new one is built.
				setScreen(null);
				BaseScreen newScreen = null;
				switch (screen.getState()) {
				case 1:
					// State 1 exits the app on every platform except applets.
					if (Gdx.app.getType() != Application.ApplicationType.Applet) {
						Gdx.app.exit();
					}
					return;
				case 3:
					// State 3 loads config and prefs before the village screen, then runs any
					// preload deferred by preloadInterstitialAd2.
					ConfigEntry.loadFile("config.txt");
					GamePrefs.initialize();
					setScreen(new VillageScreen(this));
					if (m_loadInterstitial)
						preloadInterstitialAd2();
					return;
				case 4:
					newScreen = new VillageScreen(this);
					break;
				case 5:
					newScreen = new MapScreen(this);
					break;
				case 6:
				    {
				    	// States 6 and 7 pick a screen by map: map01, map02, or any other map.
				    	String mapName = GameProgress.getMapName();
				    	if (mapName.compareTo("map01") == 0)
				    		newScreen = new game.battle.BattleScreen(this);
				    	else if (mapName.compareTo("map02") == 0)
				    		newScreen = new app.animation.BattleScreen(this);
				    	else
				    		newScreen = new app.enemy.BattleScreen(this, false);
				    }    
					break;
				case 7:
				    {
				    	String mapName = GameProgress.getMapName();
				    	if (mapName.compareTo("map01") == 0)
				    		newScreen = new game.battle.VillageScreen(this, false);
						else if (mapName.compareTo("map02") == 0)
				    		newScreen = new app.animation.EnemyVillageScreen(this, false);
				    	else
				    		newScreen = new app.enemy.VillageMap(this, false);
				    }
					break;	
				case 8:
					newScreen = new game.battle.VillageScreen(this, true);
					break;
				case 9:
					newScreen = new SacredClearingScreen(this, "map01");
					break;
				case 10:
					newScreen = new SacredClearingScreen(this, "map02");
					break;
				case 11:
					newScreen = new MinigameScreen(this);
					break;
				case 12:
		    		newScreen = new app.enemy.BattleScreen(this, true);
					break;					
				case 13:
		    		newScreen = new app.enemy.VillageMap(this, true);
					break;	
				case 14:
		    		newScreen = new app.animation.EnemyVillageScreen(this, true);
					break;	
				case 15:
		    		newScreen = new app.animation.PyramidLevel(this);
					break;						

				default:
					// Unknown states, including 2, return after the screen was cleared, so later
					// frames render nothing.
					return;						
				}
				setScreen(newScreen);
			}
		}
	}
	
	/**
	 * Calls buyPack1 on the provider, which BillingStore maps to crystal_pack1;
	 * requestStoreRefresh, requestPurchaseRestore and requestPurchaseList likewise start packs 2,
	 * 3 and 4.
	 */
	public void requestCrystalPacks()
	{
		StoreInfo billingStore = m_adService.getProvider();
		if (billingStore != null)
			billingStore.buyPack1();
	}

	public void requestStoreRefresh()
	{
		StoreInfo billingStore = m_adService.getProvider();
		if (billingStore != null)
			billingStore.buyPack2();
	}

	public void requestPurchaseRestore()
	{
		StoreInfo billingStore = m_adService.getProvider();
		if (billingStore != null)
			billingStore.buyPack3();
	}

	public void requestPurchaseList()
	{
		StoreInfo billingStore = m_adService.getProvider();
		if (billingStore != null)
			billingStore.buyPack4();
	}
	
	public void purchaseProduct(String productId)
	{
		StoreInfo billingStore = m_adService.getProvider();
		if (billingStore != null)
			billingStore.purchaseProduct(productId);
	}
	
	public boolean isPreloaded()
	{
		return m_adService.isInterstitialReady();
	}

	public String getCrystalPack1Price()
	{
		StoreInfo billingStore = m_adService.getProvider();
		// Empty when there is no provider; BillingStore returns null when not ready, so callers
		// may get either.
		return billingStore != null ? billingStore.getPack1Price() : "";
	}
	public String getCrystalPack2Price()
	{
		StoreInfo billingStore = m_adService.getProvider();
		return billingStore != null ? billingStore.getPack2Price() : "";
	}
	public String getCrystalPack3Price()
	{
		StoreInfo billingStore = m_adService.getProvider();
		return billingStore != null ? billingStore.getPack3Price() : "";
	}
	public String getCrystalPack4Price()
	{
		StoreInfo billingStore = m_adService.getProvider();
		return billingStore != null ? billingStore.getPack4Price() : "";
	}
	
	public ShopListener getShopListener() 
	{
		return m_shopListener2;
	}	

	public BaseScreen getScreen()
	{
		return (BaseScreen)super.getScreen();
	}
	
	public String getPrice(String productId)
	{
		StoreInfo billingStore = m_adService.getProvider();
		return billingStore != null ? billingStore.getPrice(productId) : "";
	}
	
	public boolean isStoreAvailable()
	{
		StoreInfo billingStore = m_adService.getProvider();
		return billingStore != null && billingStore.isReady();
	}	

	public boolean hasStore()
	{
		return m_adService.getProvider() != null;
	}

    public boolean canShowAds() 
    {
   		return m_adService.isAdsEnabled();
    }
	
    public boolean isPremium()
    {
    	return GamePrefs.isSpecialFlag();
    }

    /**
     * False for premium players. Otherwise true off map01, or on map01 once map_02 is completed.
     * For example, on map01 with map_02 unfinished it returns false.
     */
    public boolean canShowInterstitial()
    {
    	if (!GamePrefs.isSpecialFlag() &&
    		(GameProgress.getMapName().compareTo("map01") != 0 ||
    		GamePrefs.isLevelCompleted("map_02")))
    	{
    		AdLog.log(this + ".isInterstitialAdEnabled() true");
    		return true;
    	}
   		AdLog.log(this + ".isInterstitialAdEnabled() false");
    	return false;
    }
    
    public void startPurchaseFlow(final String sku)
    {
		// Goes through AdService.purchase rather than the StoreInfo provider.
		m_adService.purchase(sku);
    }
    
    public void preloadInterstitialAd2()
	{
		AdLog.log(this + ".preloadInterstitialAd()");
		// Before prefs are ready the request is only recorded, and state 3 repeats it.
		if (GamePrefs.isPrefsReady()) {
			if (canShowInterstitial())
				m_adService.preloadInterstitial();
		} else
			m_loadInterstitial = true;
	}  
	
	public void checkRewards()
	{
		AdLog.log(this + ".preloadRewardedVideoAd()");
		// Preloads only when prefs are initialized, no icon 0 is showing, and prefs allow another
		// rewarded view.
		if (GamePrefs.isInitialized() && !EventIcon.hasIcon(0) &&
	    	GamePrefs.canShowVideoForReward())
		{
			m_adService.preloadRewardedVideo();
		}
	}
}
