/*
 * Serves rewarded and interstitial ads to the game launcher once user consent allows ad requests.
 * The constructor asks for a consent update, and when ads may be requested it starts the Mobile
 * Ads SDK at most once; the SDK's completion callback sets the initialized flag that both preload
 * steps check. The public preload and show methods only store a callback and post a message. The
 * main-looper handler then runs the matching load or show step, so every SDK call happens on the
 * UI thread. A loaded ad stays in a field until it is dismissed or fails to show, and onDestroy
 * drops the handler, ads, callbacks and activity.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblanix.inancienttimes.AdLog;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.AndroidLauncher.LoadCallback;
import com.oblanix.inancienttimes.AndroidLauncher.ShowCallback;
import com.oblanix.inancienttimes.LauncherListener;
import com.oblanix.inancienttimes.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import android.util.Base64;

import consent.ConsentFormError;
import consent.ConsentInformation;
import consent.ConsentManager;
import consent.ConsentRequestParams;

public class AdsManager implements LauncherListener {

    /**
     * Handler message codes. While a message with the same code is still queued,
     * sendDelayedMessage drops any new request for it.
     */
    private static final int MSG_PREPARE_VIDEO_AD = 4;
    private static final int MSG_SHOW_VIDEO_AD = 5;
    private static final int MSG_PREPARE_INTERSTITIAL_AD = 6;
    private static final int MSG_SHOW_INTERSTITIAL_AD = 7;

    /**
     * Makes sure MobileAds.initialize is reached once. The constructor and the consent-form
     * callback can both start the SDK, and getAndSet returns true for every call after the first.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Bound to the main looper so each ad step runs on the UI thread, whichever thread posted it.
     * onDestroy sets it to null, after which sendDelayedMessage posts nothing. Message codes other
     * than the four below are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_INTERSTITIAL_AD:
                    showInterstitialAdOnUiThread();
                    break;
                case MSG_PREPARE_INTERSTITIAL_AD:
                    preloadInterstitialAdOnUiThread();
                    break;
                case MSG_SHOW_VIDEO_AD:
                    showRewardedAdOnUiThread();
                    break;
                case MSG_PREPARE_VIDEO_AD:
                    preloadRewardedAdOnUiThread();
                    break;
            }
        }
    };

    private Activity activity;

    private RewardedAd rewardedAd;
    /**
     * Callback of the rewarded preload in flight. While it is non-null, later
     * preloadRewardedVideoAd calls are ignored; it is resolved and cleared by the load step or its
     * SDK callback.
     */
    private LoadCallback pendingRewardedLoad;
    /**
     * Set by showRewardedVideoAd and read by the show-failure and reward callbacks in
     * showRewardedAdOnUiThread.
     */
    private ShowCallback rewardedShowListener;

    private InterstitialAd interstitialAd;
    /**
     * Same role as pendingRewardedLoad, for the interstitial path.
     */
    private LoadCallback pendingInterstitialLoad;
    private ShowCallback interstitialShowListener;

    /**
     * Set only in the SDK initialization completion callback. Until then, both preload steps fail
     * their pending callback without loading anything.
     */
    private boolean initialized;

    private final ConsentInformation consentInformation;

    public AdsManager(final Activity activity) {
        this.activity = activity;

        final ConsentRequestParams.Builder paramsBuilder = new ConsentRequestParams.Builder();
        paramsBuilder.setTagForUnderAgeOfConsent(false);

        consentInformation = ConsentManager.getConsentInformation(this.activity);
        final AdsManager o = this;
        // When the consent info update succeeds, the consent form is loaded and shown if required,
        // and its outcome may start the SDK. When the update fails, the error is only passed to
        // logConsentError.
        consentInformation.requestConsentInfoUpdate(this.activity, paramsBuilder.build(),
                () -> o.requestConsentUpdate(),
                formError -> AdsManager.logConsentError(formError));

        // Consent kept from an earlier session can already allow requests, so the SDK starts here
        // without waiting for the asynchronous update. initStarted stops the consent path from
        // starting it a second time.
        if (consentInformation.canRequestAds())
            initializeMobileAdsSdk2();
    }

    private void sendDelayedMessage(final int what, final long delayMillis) {
        AdLog.log(this + ".sendMessage(" + what + ", " + delayMillis + ")");

        // A null handler means onDestroy has run. hasMessages collapses repeats: calling
        // showInterstitialAd twice before the handler runs queues a single show.
        if (handler == null || handler.hasMessages(what))
            return;

        // Only the rewarded preload passes a positive delay (2000 ms); every other request is
        // posted for immediate handling.
        if (delayMillis > 0) {
            AdLog.log(this + ".sendMessage() mHandler.sendEmptyMessageDelayed()");
            handler.sendEmptyMessageDelayed(what, delayMillis);
        } else {
            AdLog.log(this + ".sendMessage() mHandler.sendEmptyMessage()");
            handler.sendEmptyMessage(what);
        }
    }

    private void preloadInterstitialAdOnUiThread() {
        AdLog.log(this + ".uithread_preloadInterstitialAd() mInitialized = " + initialized + ", mInterstitialAd = " + interstitialAd);

        // Nothing is loaded when an ad is already cached or the SDK isn't ready. A pending
        // callback is settled at once. If initialized is true, reaching this branch means an ad is
        // cached, so onLoaded is called; otherwise onLoadFailed is called.
        if (interstitialAd != null || !initialized) {
            if (pendingInterstitialLoad != null) {
                if (initialized)
                    pendingInterstitialLoad.onLoaded();
                else
                    pendingInterstitialLoad.onLoadFailed();
                // Cleared so the next preloadInterstitialAd call is accepted.
                pendingInterstitialLoad = null;
            }
            return;
        }

        final AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from string resource id2, passed through resolveAdUnitId.
        InterstitialAd.load(activity, resolveAdUnitId(activity.getResources().getString(R.string.id2)), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        AdLog.log(this + ".onAdLoaded()");

                        // Kept until the dismissal or show-failure callback clears it.
                        // showInterstitialAd does anything only while this is non-null.
                        interstitialAd = ad;

                        if (pendingInterstitialLoad != null) {
                            pendingInterstitialLoad.onLoaded();
                            pendingInterstitialLoad = null;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Leaves the cache empty so a later preload tries again.
                        interstitialAd = null;

                        // Locale.US keeps the log text the same whatever the device locale.
                        final String message = String.format(Locale.US, "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        AdLog.log(this + ".onAdFailedToLoad(" + message + ")");

                        if (pendingInterstitialLoad != null) {
                            pendingInterstitialLoad.onLoadFailed();
                            pendingInterstitialLoad = null;
                        }
                    }
                });
    }

    private void preloadRewardedAdOnUiThread() {
        AdLog.log(this + ".uithread_preloadRewardedAdVideoView() mRewardedAd = " + rewardedAd);

        // Same early exit as the interstitial path: settle the pending callback without loading
        // when an ad is cached or the SDK isn't ready.
        if (rewardedAd != null || !initialized) {
            if (pendingRewardedLoad != null) {
                if (initialized)
                    pendingRewardedLoad.onLoaded();
                else
                    pendingRewardedLoad.onLoadFailed();
                pendingRewardedLoad = null;
            }
            return;
        }

        final AdRequest adRequest = new AdRequest.Builder().build();

        // The rewarded ad unit id comes from string resource id1.
        RewardedAd.load(activity, resolveAdUnitId(activity.getResources().getString(R.string.id1)),
                adRequest, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        AdLog.log(this + ".onRewardedVideoAdLoaded()");
                        // Kept until the dismissal or show-failure callback clears it.
                        // showRewardedVideoAd posts a show only while this is non-null.
                        rewardedAd = ad;
                        if (pendingRewardedLoad != null) {
                            pendingRewardedLoad.onLoaded();
                            pendingRewardedLoad = null;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLog.log(this + ".onAdFailedToLoad(" + loadAdError + ")");

                        rewardedAd = null;
                        if (pendingRewardedLoad != null) {
                            pendingRewardedLoad.onLoadFailed();
                            pendingRewardedLoad = null;
                        }
                    }
                });
    }

    private void showInterstitialAdOnUiThread() {
        AdLog.log(this + ".uithread_showInterstitialAd() mInterstitialAd = " + interstitialAd);

        // Checked again on the UI thread because the field can change between posting and handling
        // the message.
        if (interstitialAd != null) {
            // The callback is attached before show so both dismissal and show failure are seen.
            // Each of them clears the field, so showInterstitialAd rejects the spent ad until a
            // new preload caches one.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    AdLog.log(this + ".onAdDismissedFullScreenContent()");

                    // Cleared before notifying so that a preload started from the listener does
                    // not stop early on the spent ad.
                    interstitialAd = null;

                    if (interstitialShowListener != null) {
                        interstitialShowListener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    AdLog.log(this + ".onAdFailedToShowFullScreenContent(" + adError + ")");

                    interstitialAd = null;

                    if (interstitialShowListener != null) {
                        interstitialShowListener.onAdOpened();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdLog.log(this + ".onAdShowedFullScreenContent()");
                }
            });
            interstitialAd.show(activity);
        }
    }

    private void showRewardedAdOnUiThread() {
        AdLog.log(this + ".uithread_showRewardedAdVideoView() mRewardedAd = " + rewardedAd);

        if (rewardedAd != null) {

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    AdLog.log(this + ".onAdClicked()");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    AdLog.log(this + ".onAdDismissedFullScreenContent()");
                    // Dismissal only clears the cached ad; the show listener is not called here.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    AdLog.log(this + ".onAdFailedToShowFullScreenContent() adError = " + adError);
                    rewardedAd = null;
                    if (rewardedShowListener != null)
                        rewardedShowListener.onAdOpened();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    AdLog.log(this + ".onAdImpression()");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdLog.log(this + ".onAdShowedFullScreenContent()");
                }
            });

            // The listener's onAdClosed is called when the SDK reports the earned reward, not when
            // the ad is dismissed; dismissal is handled above.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    AdLog.log(this + ".onUserEarnedReward()");
                    if (rewardedShowListener != null)
                        rewardedShowListener.onAdClosed();
                }
            });
        }
    }

    // Decodes the stored id and XORs every second byte with the key.
    private static String resolveAdUnitId(final String base64) {
        final byte[] src = Base64.decode(base64, Base64.DEFAULT);
        final byte[] key = "".getBytes();
        final byte[] buf = new byte[src.length / 2];

        for (int i = 0; i < src.length; i += 2)
            buf[i / 2] = (byte) (src[i] ^ key[i]);

        return new String(buf);
    }
    
    /**
     * Both consent paths may call this; only the first call reaches MobileAds.initialize.
     */
    private void initializeMobileAdsSdk2() {

        AdLog.log(this + ".initializeMobileAdsSdk()");
        if (initStarted.getAndSet(true))
            return;

        AdLog.log(this + ".initializeMobileAdsSdk() MobileAds.initialize()");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdLog.log(this + ".onInitializationComplete()");

                final Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (final Map.Entry<String, AdapterStatus> entry: statusMap.entrySet())
                    AdLog.log("key = " + entry.getKey() + ", status = " + entry.getValue().getDescription());

                // The flag is set only while an activity is still held, so a completion that
                // arrives after onDestroy leaves it false.
                if (activity != null)
                    initialized = true;
            }
        });
    }

    private void handleConsentUpdate(ConsentFormError formError) {
        if (formError != null) {
            AdLog.log(String.format("", formError.getErrorCode(), formError.getMessage()));
        }

        // Runs whether or not the form reported an error. If consent now allows ads, the SDK is
        // started, and initStarted keeps that to one start.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk2();
        }
    }

    /**
     * Success path of the consent info update. The consent library shows its form if required, and
     * the form's result goes to handleConsentUpdate.
     */
    private void requestConsentUpdate() {
        ConsentManager.loadAndShowConsentFormIfRequired(activity,
                formError -> handleConsentUpdate(formError));
    }

    private static void logConsentError(ConsentFormError formError) {
        AdLog.log(String.format("", formError.getErrorCode(), formError.getMessage()));
    }

    @Override
    public void preloadRewardedVideoAd(final LoadCallback listener) {
        AdLog.log(this + ".preloadRewardedVideoAd()");

        if (pendingRewardedLoad != null) {
            return;
        }

        pendingRewardedLoad = listener;
        sendDelayedMessage(MSG_PREPARE_VIDEO_AD, 2000);
    }

    @Override
    public void preloadInterstitialAd(final LoadCallback listener) {
        AdLog.log(this + ".preloadInterstitialAd()");

        if (pendingInterstitialLoad != null) {
            return;
        }

        pendingInterstitialLoad = listener;
        sendDelayedMessage(MSG_PREPARE_INTERSTITIAL_AD, 0);
    }

    @Override
    public void showInterstitialAd(final ShowCallback listener) {
        if (interstitialAd != null) {
            AdLog.log(this + ".showInterstitialAd()");
            interstitialShowListener = listener;
            sendDelayedMessage(MSG_SHOW_INTERSTITIAL_AD, 0);
        }
    }

    @Override
    public void showRewardedVideoAd(final ShowCallback listener) {
        if (rewardedAd != null) {
            AdLog.log(this + ".showRewardedVideoAd()");
            rewardedShowListener = listener;
            sendDelayedMessage(MSG_SHOW_VIDEO_AD, 0);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        rewardedAd = null;
        pendingRewardedLoad = null;
        rewardedShowListener = null;

        interstitialAd = null;
        pendingInterstitialLoad = null;
        interstitialShowListener = null;

        activity = null;
    }
}
