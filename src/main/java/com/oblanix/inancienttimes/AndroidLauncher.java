/*
 * Activity hosting the libGDX game and serving it as its ad, store and review backend. onCreate
 * builds a fullscreen layout around the game view. Off emulators it also creates the billing store
 * and an ordered list of ad launchers chosen by locale. Ad requests go to the launcher at a
 * separate index for interstitial and rewarded ads, and a load failure moves that index on and
 * retries. Store links and review requests run on the UI thread. onDestroy tears down the
 * launchers and the store, and onResume restarts billing.
 */
package com.oblanix.inancienttimes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ads.AdsManager;
import app.ads2.AdManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements GameController.AdService {

	/**
	 * This list is empty on an emulator, so then every ad method does nothing. After onDestroy it
	 * is empty too.
	 */
	private final ArrayList<LauncherListener> adLaunchers = new ArrayList<>();
	private GameController.AdListener adListener;
	/**
	 * Each ad kind keeps its own position in adLaunchers. A failed load moves it to the next
	 * launcher, and after the last launcher fails it goes back to 0.
	 */
	private int interstitialLauncherIndex, rewardLauncherIndex;
	/**
	 * This field is null on emulators and after onDestroy, so getProvider returns null then.
	 */
	private BillingStore game;

	private RelativeLayout rootLayout;
	private View loadingView;

	private void openStore(String productID) {
		runOnUiThread(() -> openStoreListing(productID));
	}

	private void openStoreListing(String productID2) {
		try {
			// The market scheme is tried first. If no app handles it, the same product opens
			// through the https store page.
			startActivity(buildStoreIntent("market://details", productID2));
		} catch (ActivityNotFoundException e) {
			startActivity(buildStoreIntent("https://play.google.com/store/apps/details", productID2));
		}
	}

	private void requestReview(final GameController.VideoListener listener) {
		final ReviewManager reviewManager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
		reviewTask.addOnCompleteListener(new ReviewCallback(this, reviewManager, listener));
	}

	private Intent buildStoreIntent(String marketBaseUrl, String productID2) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", marketBaseUrl, productID2)));
		// The store page opens as a separate document task each time and is not kept in history
		// once left.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}

	@Override
	public void setAdListener(GameController.AdListener adListener) {
		this.adListener = adListener;
	}

	void showDialog(int message, Object arg) {
		// Android dialogs must be built on the main thread, so any other thread fails here.
		if (Looper.getMainLooper().getThread() != Thread.currentThread())
			throw new RuntimeException("Dialog could be shown only from the main thread");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNeutralButton("OK", null);
		// With no argument the resource id is used as is; otherwise the string resource is
		// formatted with arg.
		if (arg == null) {
			builder.setMessage(message);
		} else {
			builder.setMessage(getResources().getString(message, arg));
		}
		builder.create().show();
	}

	public interface LoadCallback {
		void onLoaded();

		void onLoadFailed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdLog.log(this + ".onCreate(" + savedInstanceState + ")");

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		rootLayout = new RelativeLayout(this);

		final GameController listener = new GameController(this);

		final View gameView = initializeForView(listener, config);
		rootLayout.addView(gameView);

		setContentView(rootLayout);

		// The inflate call uses rootLayout only for layout parameters and leaves the view
		// unattached until setLoadingVisible adds it.
		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_indicator, rootLayout, false);

		// Emulators get neither billing nor ad launchers.
		if (!isEmulator2()) {
			game = new BillingStore(this, listener.getShopListener());
			Locale locale = Locale.getDefault();
			AdLog.log(this + ".onCreate() locale.getCountry() = " + locale.getCountry());
			AdLog.log(this + ".onCreate() locale.getLanguage() = " + locale.getLanguage());
			// When the country is not RU and the language is not ru, AdsManager comes first with
			// AdManager as fallback. Otherwise only AdManager is used.
			if (0 != "RU".compareTo(locale.getCountry())
					&& 0 != "ru".compareTo(locale.getLanguage())) {
				adLaunchers.add(new AdsManager(this));
				adLaunchers.add(new AdManager(this));
			} else {
				adLaunchers.add(new AdManager(this));
			}
		}
	}

	boolean isEmulator2() {
		String prop = Build.PRODUCT;
		// PRODUCT counts as an emulator when it equals sdk or contains sdk_ or _sdk. A null value
		// counts as a device.
		boolean result = prop != null && (prop.equals("sdk") || prop.contains("sdk_") ||
				prop.contains("_sdk"));
		AdLog.log(this + ".isEmulator() = " + result);
		return result;
	}

	void setLoadingVisible(boolean show) {
		if (show) {
			// The index check keeps the view from being added twice, because addView throws for a
			// view that already has a parent.
			if (rootLayout.indexOfChild(loadingView) < 0) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rootLayout.addView(loadingView, layoutParams);
			}
		} else {
			// Removal happens only when the view is attached, so hiding twice does nothing.
			final int index = rootLayout.indexOfChild(loadingView);
			if (index >= 0) {
				rootLayout.removeView(loadingView);
			}
		}
	}

	@Override
	public void preloadRewardedVideo() {
		AdLog.log(this + ".preloadRewardedVideoAd() m_adLaunchers.size() = " + adLaunchers.size()
				+ ", m_currentAdLauncherForReward = " + rewardLauncherIndex);
		// The index check guards against an empty list, as on emulators.
		if (adLaunchers.size() > rewardLauncherIndex) {
			adLaunchers.get(rewardLauncherIndex).preloadRewardedVideoAd(new LoadCallback() {
				@Override
				public void onLoaded() {
					AdLog.log(this + ".onLoad() preloadRewardedVideoAd");
					// adListener must already be set through setAdListener, or this call fails.
					adListener.onBannerLoaded();
				}

				@Override
				public void onLoadFailed() {
					AdLog.log(this + ".onLoadFailed() preloadRewardedVideoAd");
					// With two launchers, a failure at 0 moves to 1 and retries once. A failure at
					// 1 resets to 0 without retrying, so each call tries at most one pass.
					if (rewardLauncherIndex + 1 < adLaunchers.size()) {
						rewardLauncherIndex++;
						preloadRewardedVideo();
						return;
					}
					rewardLauncherIndex = 0;
				}
			});
		}
	}

	@Override
	public boolean isInterstitialReady() {
		// This always returns true, whatever state the launchers are in.
		return true;
	}

	@Override
	public void preloadInterstitial() {
		AdLog.log(this + ".preloadInterstitialAd() m_adLaunchers.size() = " + adLaunchers.size()
				+ ", m_currentAdLauncherForInterstitial = " + interstitialLauncherIndex);
		if (adLaunchers.size() > interstitialLauncherIndex) {
			adLaunchers.get(interstitialLauncherIndex).preloadInterstitialAd(new LoadCallback() {
				@Override
				public void onLoaded() {
					AdLog.log(this + ".onLoad() preloadInterstitialAd");
				}

				@Override
				public void onLoadFailed() {
					AdLog.log(this + ".onLoadFailed() preloadInterstitialAd");
					if (interstitialLauncherIndex + 1 < adLaunchers.size()) {
						interstitialLauncherIndex++;
						preloadInterstitial();
						return;
					}
					interstitialLauncherIndex = 0;
				}
			});
		}
	}

	@Override
	public void showRewardedVideo() {
		AdLog.log(this + ".showRewardedVideoAd() m_adLaunchers.size() = " + adLaunchers.size()
				+ ", m_currentAdLauncherForReward = " + rewardLauncherIndex);
		if (adLaunchers.size() > rewardLauncherIndex) {
			// Showing never advances to another launcher; only preloading does that.
			adLaunchers.get(rewardLauncherIndex).showRewardedVideoAd(new ShowCallback() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdClosed() {
					// The game resumes only when the ad reports that it closed.
					adListener.onResumeGame();
				}
			});
		}
	}

	@Override
	public boolean isAdsEnabled() {
		return true;
	}

	@Override
	public GameController.StoreInfo getProvider() {
		return game;
	}

	@Override
	public void purchase(String productID2) {
		// A purchase opens the store listing for the product id and does not run an in-app billing
		// flow here.
		openStore(productID2);
	}

	@Override
	public void onDestroy() {
		AdLog.log(this + ".onDestroy()");

		// Every launcher is destroyed and the list is cleared, so later ad calls find nothing to
		// use.
		for (LauncherListener launcherListener : adLaunchers){
			launcherListener.onDestroy();
		}
		adLaunchers.clear();

		if (game != null) {
			game.dispose();
			game = null;
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		AdLog.log(this + ".onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		AdLog.log(this + ".onResume()");
		super.onResume();
		if (game != null) {
			// Billing resumes only when a store exists, which is never the case on emulators.
			game.resumeBilling();
		}
	}

	@Override
	public void showBanner() {
		// This opens this app's own store page.
		openStore(getPackageName());
	}

	@Override
	public void setCloseListener(final GameController.VideoListener listener) {
		// The review request is started on the UI thread, and its outcome reaches the listener
		// through ReviewCallback.
		runOnUiThread(() -> requestReview(listener));
	}

	public interface ShowCallback {
		void onAdOpened();

		void onAdClosed();
	}

	@Override
	public void showInterstitial() {
		AdLog.log(this + ".showInterstitialAd() m_adLaunchers.size() = " + adLaunchers.size()
				+ ", m_currentAdLauncherForInterstitial = " + interstitialLauncherIndex);
		if (adLaunchers.size() > interstitialLauncherIndex) {
			adLaunchers.get(interstitialLauncherIndex).showInterstitialAd(new ShowCallback() {
				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdClosed() {
					// Closing an interstitial notifies the game listener; opening one does
					// nothing.
					adListener.onInterstitialClosed();
				}
			});
		}
	}
}
