/*
 * Connects the game launcher to the Yandex Mobile Ads SDK and holds at most one interstitial ad
 * and one rewarded ad. The public LauncherListener methods only store the caller's callback and
 * post a message. A handler on the main looper then runs the matching OnUi method, which either
 * starts a load or shows the ad it holds. Loaders exist only after MobileAds.initialize reports
 * completion, and their load listeners store the loaded ad and answer the pending preload
 * callback. A shown ad is cleared when it is dismissed or fails to show, so every show needs a new
 * preload. onDestroy drops queued messages, listeners, ads, callbacks and the activity.
 */
package app.ads2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.Base64;

import com.oblanix.inancienttimes.AdLog;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.AndroidLauncher.LoadCallback;
import com.oblanix.inancienttimes.AndroidLauncher.ShowCallback;
import com.oblanix.inancienttimes.LauncherListener;
import com.oblanix.inancienttimes.R;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Менеджер рекламы
 * Обрабатываем события связанные с рекламой и взаимодействует с AndroidLauncher
 */

@SuppressLint("HandlerLeak")
public class AdManager implements LauncherListener {
    
    /**
     * Used for resource lookup, for building the loaders and for show(). onDestroy sets it to
     * null, and after that onSdkInitialized creates no loaders.
     */
    private Activity _activity;
    
    /**
     * Set on the first initializeMobileAdsSdk call, so a repeated call on this instance returns
     * before it reaches MobileAds.initialize.
     */
    private final AtomicBoolean _mobileAdsInitialized = new AtomicBoolean(false);
    
    // Обработчики рекламных событий
    private LoadCallback preloadInterstitialAdCallback;

    /**
     * Pending rewarded preload callback. While it is non-null, further preload requests are
     * ignored. It is set to null right after it receives onLoaded or onLoadFailed.
     */
    private LoadCallback preloadRewardedAdVideoViewCallback;

    /**
     * Replaced by each showInterstitialAd call and kept after the ad closes. Only onDestroy sets
     * it back to null.
     */
    private ShowCallback showInterstitialAdCallback;

    /**
     * Replaced by each showRewardedVideoAd call that finds a loaded ad. Only onDestroy sets it
     * back to null.
     */
    private ShowCallback showRewardedAdVideoViewCallback;
    
    /**
     * Bound to the main looper, so every OnUi method runs on the main thread whichever thread
     * called the public method. It is null after onDestroy, and then sendMessage does nothing.
     */
    private Handler mHandler;
    
    // Объекты выполнения рекламы
    private com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd;
    
    /**
     * Created in createInterstitialLoader only after the SDK reports initialization. While it is
     * null, an interstitial preload answers onLoadFailed.
     */
    private InterstitialAdLoader mInterstitialAdLoader;
    /**
     * The loaded interstitial that has not been shown yet. showInterstitialAd does nothing while
     * it is null.
     */
    private InterstitialAd mInterstitialAd;
    
    // Загрузчик рекламы
    private com.yandex.mobile.ads.rewarded.RewardedAdLoader rewardedAdLoader;
    
    // Сообщения рекламы
    // Показать, подготовить рекламу
    private final int MESSAGE_SHOW_REWARDED_AD_VIDEO_VIEW = 5;
    /**
     * The four codes must differ, because sendMessage deduplicates by code and handleMessage
     * dispatches on it.
     */
    private final int MESSAGE_PRELOAD_REWARDED_AD_VIDEO_VIEW = 4;
    
    private final int MESSAGE_SHOW_INTERSTITIAL_AD = 7;
    private final int MESSAGE_PRELOAD_INTERSTITIAL_AD = 6;
    
    /**
     * Конструктор менеджера рекламы Android<br>
     * Инициализация обработчика сообщений и SDK
     */
    public AdManager(Activity activity) {
        // Stored before initializeMobileAdsSdk runs below, because that call passes the activity
        // to MobileAds.initialize.
        _activity = activity;
        // Обработчики сообщений
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each code maps to one OnUi method. A code that is not listed is ignored.
                switch (msg.what) {
                    case MESSAGE_PRELOAD_REWARDED_AD_VIDEO_VIEW:
                        preloadRewardedAdVideoViewOnUi();
                        break;
                    case MESSAGE_SHOW_REWARDED_AD_VIDEO_VIEW:
                        showRewardedAdVideoViewOnUi();
                        break;
                    case MESSAGE_PRELOAD_INTERSTITIAL_AD:
                        preloadInterstitialAdOnUi();
                        break;
                    case MESSAGE_SHOW_INTERSTITIAL_AD:
                        showInterstitialAdOnUi();
                        break;
                }
            }
        };
        
        // Инициализация SDK
        initializeMobileAdsSdk();
    }
    
    
    /**
     * Отправка сообщения в обработчик сообщений
     */
    private void sendMessage(int message, long deley) {
        AdLog.log(this + ".sendMessage(" + message + ", " + deley + ")");
        if (mHandler != null) {
            // If a message with the same code is already queued, this call does nothing, so
            // repeated requests made before the handler runs collapse into one. For example, two
            // quick showInterstitialAd calls show the ad once, using the callback stored by the
            // later call.
            if (!mHandler.hasMessages(message)) {
                // A delay of 0 or less posts the message at once. preloadRewardedVideoAd passes
                // 2000 ms; every other caller passes 0.
                if (deley > 0) {
                    AdLog.log(this + ".sendMessage() mHandler.sendEmptyMessageDelayed()");
                    mHandler.sendEmptyMessageDelayed(message, deley);
                } else {
                    AdLog.log(this + ".sendMessage() mHandler.sendEmptyMessage()");
                    mHandler.sendEmptyMessage(message);
                }
            }
        }
    }
    
    /**
     * Отправка сообщения о подготовке видеорекламы
     */
    @Override
    public void preloadRewardedVideoAd(LoadCallback callback) {
        AdLog.log(this + ".preloadRewardedVideoAd()");
        // Only the first request is taken while one is pending. A callback passed by a later call
        // is dropped and never invoked.
        if (preloadRewardedAdVideoViewCallback == null) {
            preloadRewardedAdVideoViewCallback = callback;
            // The load starts about two seconds later on the main thread, and onDestroy removes
            // the message if it is still queued.
            sendMessage(MESSAGE_PRELOAD_REWARDED_AD_VIDEO_VIEW, 2000);
        }
    }
    
    /**
     * Отправка сообщения о подготовке межстраничной рекламы
     */
    @Override
    public void preloadInterstitialAd(LoadCallback callback) {
        AdLog.log(this + ".preloadInterstitialAd()");
        // Follows the same single-pending rule as the rewarded preload, but the message is posted
        // without delay.
        if (preloadInterstitialAdCallback == null) {
            preloadInterstitialAdCallback = callback;
            sendMessage(MESSAGE_PRELOAD_INTERSTITIAL_AD, 0);
        }
    }

    /**
     * Отправка сообщения о показе межстраничной рекламы
     */
    @Override
    public void showInterstitialAd(ShowCallback callback) {
        // Checked on the calling thread. With no loaded interstitial, the call returns without
        // storing or invoking the callback.
        if (mInterstitialAd != null) {
            AdLog.log(this + ".showInterstitialAd()");
            showInterstitialAdCallback = callback;
            sendMessage(MESSAGE_SHOW_INTERSTITIAL_AD, 0);
        }
    }
    
    /**
     * Отправка сообщения о показе видеорекламы
     */
    @Override
    public void showRewardedVideoAd(ShowCallback callback) {
        // With no loaded rewarded ad, the call returns and the callback is neither stored nor
        // invoked.
        if (rewardedAd != null) {
            AdLog.log(this + ".showRewardedVideoAd()");
            showRewardedAdVideoViewCallback = callback;
            sendMessage(MESSAGE_SHOW_REWARDED_AD_VIDEO_VIEW, 0);
        }
    }
    
    /**
     * Завершение загрузчиков рекламы
     *
     * */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Queued messages are removed first, so no OnUi method can run against the activity
            // and loaders that are set to null below.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        
        // Завершаем загрузчик видео рекламы
        if (rewardedAdLoader != null) {
            // Detaching the listener means a load still in progress no longer reaches this
            // manager's listener, so it cannot set rewardedAd or answer a callback.
            rewardedAdLoader.setAdLoadListener(null);
            rewardedAdLoader = null;
        }
        
        // Очищаем рекламу
        clearRewardedAd();
        
        // Обнуляем обработчики
        preloadRewardedAdVideoViewCallback = null;
        showRewardedAdVideoViewCallback = null;
        
        // Завершаем загрузчики рекламы
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        
        // Очищаем рекламу
        clearInterstitialAd();
        
        // Обнуляем обработчики
        preloadInterstitialAdCallback = null;
        showInterstitialAdCallback = null;
        
        // Обнуляем Activity
        _activity = null;
    }
    
    // Подгружаем видеорекламу
    private void preloadRewardedAdVideoViewOnUi() {
        AdLog.log(this + ".uithread_preloadRewardedAdVideoView() mRewardedAdLoader = " + rewardedAdLoader + ", mRewardedAd = " + rewardedAd);
        // A load starts only when no rewarded ad is held and the loader exists. The result reaches
        // the caller through the listener set in createRewardedLoader.
        if (rewardedAd == null && rewardedAdLoader != null) {
            // The request's ad unit id comes from a string resource passed through decodeString.
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(decodeString(_activity.getResources().getString(R.string.id10)))
                            .build();
            rewardedAdLoader.loadAd(adRequestConfiguration);
        } else {
            // Otherwise the method answers at once. If the loader exists, an ad is already held,
            // so the callback gets onLoaded. If there is no loader, because the SDK has not
            // finished initializing, the callback gets onLoadFailed.
            if (preloadRewardedAdVideoViewCallback != null) {
                if (rewardedAdLoader != null) preloadRewardedAdVideoViewCallback.onLoaded();
                else preloadRewardedAdVideoViewCallback.onLoadFailed();
                preloadRewardedAdVideoViewCallback = null;
            }
        }
    }
    
    // Подгружаем межстраничную рекламу
    private void preloadInterstitialAdOnUi() {
        AdLog.log(this + ".uithread_preloadInterstitialAd() mInterstitialAdLoader = " + mInterstitialAdLoader + ", mInterstitialAd = " + mInterstitialAd);
        // Makes the same decision as the rewarded preload, using the interstitial loader and ad.
        if (mInterstitialAd == null && mInterstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(decodeString(_activity.getResources().getString(R.string.id11)))
                            .build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        } else {
            if (preloadInterstitialAdCallback != null) {
                if (mInterstitialAdLoader != null) preloadInterstitialAdCallback.onLoaded();
                else preloadInterstitialAdCallback.onLoadFailed();
                preloadInterstitialAdCallback = null;
            }
        }
    }
    
    // Показываем видеорекламу
    private void showRewardedAdVideoViewOnUi() {
        AdLog.log(this + ".uithread_showRewardedAdVideoView() mRewardedAd = " + rewardedAd);
        // The ad is checked again here because it may have been cleared between posting the
        // message and this run.
        if (rewardedAd != null) {
            // A new listener is set on every show and replaces the earlier one. It reads the show
            // callback field at the moment each event fires.
            rewardedAd.setAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdShown() {
                    AdLog.log(this + "");
                }
                
                @Override
                public void onAdDismissed() {
                    AdLog.log(this + ".onAdDismissed()");
                    // Clearing the ad on dismissal means the next showRewardedVideoAd does nothing
                    // until a new preload stores another ad.
                    clearRewardedAd();
                }
                
                @Override
                public void onAdClicked() {
                    AdLog.log(this + ".onAdClicked()");
                }
                
                @Override
                public void onRewarded(Reward reward) {
                    AdLog.log(this + ".onRewarded()");
                    if (showRewardedAdVideoViewCallback != null) {
                        showRewardedAdVideoViewCallback.onAdClosed();
                    }
                }
                
                @Override
                public void onAdImpression(ImpressionData data) {
                    AdLog.log(this + ".onAdImpression()");
                }
                
                @Override
                public void onAdFailedToShow(AdError adError) {
                    AdLog.log(this + ".onAdFailedToShow() adError = " + adError);
                    // A failed show also drops the ad, so that ad is not shown again.
                    clearRewardedAd();
                    if (showRewardedAdVideoViewCallback != null) {
                        showRewardedAdVideoViewCallback.onAdOpened();
                    }
                }
            });
            // show() runs on the main thread, because this method is only reached through the
            // handler.
            rewardedAd.show(_activity);
        }
    }
    
    // Показываем межстраничную рекламу
    private void showInterstitialAdOnUi() {
        AdLog.log(this + ".uithread_showInterstitialAd() mInterstitialAd = " + mInterstitialAd);
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    AdLog.log(this + "");
                }

                @Override
                public void onAdDismissed() {
                    AdLog.log(this + ".onAdDismissed()");
                    // The ad is cleared before the callback runs. So a preload requested from
                    // onAdClosed finds no ad and starts a new load instead of answering onLoaded
                    // at once.
                    clearInterstitialAd();
                    if (showInterstitialAdCallback != null) {
                        showInterstitialAdCallback.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLog.log(this + ".onAdClicked()");
                }

                @Override
                public void onAdImpression(ImpressionData data) {
                    AdLog.log(this + ".onAdImpression()");
                }

                @Override
                public void onAdFailedToShow(AdError adError) {
                    AdLog.log(this + ".onAdFailedToShow(" + adError + ")");
                    // A failed show drops the ad as well, so the next show needs a new preload.
                    clearInterstitialAd();
                    if (showInterstitialAdCallback != null) {
                        showInterstitialAdCallback.onAdOpened();
                    }
                }
            });
            mInterstitialAd.show(_activity);
        }
    }
    
    // Инициализация рекламного SDK
    private void initializeMobileAdsSdk() {
        AdLog.log(this + ".initializeMobileAdsSdk()");
        // getAndSet performs the check and the marking in one atomic step.
        if (_mobileAdsInitialized.getAndSet(true)) {
            return;
        }
        
        AdLog.log(this + ".initializeMobileAdsSdk() MobileAds.initialize()");
        // Completion arrives through the lambda. No loader exists until it runs.
        MobileAds.initialize(_activity, () -> onSdkInitialized());
    }
    
    private void onSdkInitialized() {
        // After onDestroy the activity is null, so a completion that arrives late creates no
        // loaders.
        if (_activity != null) {
            AdLog.log(this + ".initializeMobileAdsSdk() MobileAds.initialize()");
            
            // The loaders are created only here. Until this point, both preload paths answer
            // onLoadFailed.
            createInterstitialLoader();
            
            createRewardedLoader();
        }
    }
    
    // Очищаем межстраничную видеорекламу
    private void clearInterstitialAd() {
        if (mInterstitialAd != null) {
            // The event listener is detached before the reference is dropped, so this manager's
            // listener no longer stays attached to the discarded ad.
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }
    
    // Очищаем видеорекламу
    private void clearRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.setAdEventListener(null);
            rewardedAd = null;
        }
    }
    
    // Создание загрузчика для загрузки и показ межстраничной рекламы
    private void createInterstitialLoader() {
        // The loader is built with the activity, which onSdkInitialized has just checked to be
        // non-null.
        mInterstitialAdLoader = new InterstitialAdLoader(_activity);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad was loaded successfully. Now you can show loaded ad.
                mInterstitialAd = interstitialAd;
                // The ad is stored before the callback is answered, so a show requested from
                // inside onLoaded finds it.
                if (preloadInterstitialAdCallback != null) {
                    preloadInterstitialAdCallback.onLoaded();
                    preloadInterstitialAdCallback = null;
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // Ad failed to load with AdRequestError.
                mInterstitialAd = null;
                // Locale.US keeps the number formatted the same whatever the device locale. For
                // example, code 2 with description "x" gives "code: 2, message: x".
                final String details = String.format(
                        Locale.US,
                        "code: %d, message: %s",
                        error.getCode(),
                        error.getDescription()
                );
                AdLog.log(this + ".onAdFailedToLoad(" + details + ")");
                AdLog.log(this + ".onAdFailedToLoad(" + error + ")");
                // A failed load answers the pending preload with onLoadFailed and clears it, so a
                // new preload request is accepted afterward.
                if (preloadInterstitialAdCallback != null) {
                    preloadInterstitialAdCallback.onLoadFailed();
                    preloadInterstitialAdCallback = null;
                }
            }
        });
    }
    
    // Создание загрузчика для загрузки и показ видеорекламы
    private void createRewardedLoader() {
        rewardedAdLoader = new com.yandex.mobile.ads.rewarded.RewardedAdLoader(_activity);
        rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The parameter has the same name as the rewardedAd field, which is why the
                // assignment below uses the AdManager.this qualifier.
                AdLog.log(this + ".onRewardedVideoAdLoaded()");
                // The ad was loaded successfully. Now you can show loaded ad.
                AdManager.this.rewardedAd = rewardedAd;
                if (preloadRewardedAdVideoViewCallback != null) {
                    preloadRewardedAdVideoViewCallback.onLoaded();
                    preloadRewardedAdVideoViewCallback = null;
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // Ad failed to load with AdRequestError.
                AdLog.log(this + ".onAdFailedToLoad(" + error + ")");
                // A failed load leaves no ad, so showRewardedVideoAd does nothing until a later
                // load succeeds.
                AdManager.this.rewardedAd = null;
                if (preloadRewardedAdVideoViewCallback != null) {
                    preloadRewardedAdVideoViewCallback.onLoadFailed();
                    preloadRewardedAdVideoViewCallback = null;
                }
            }
        });
    }
    
    private static String decodeString(String _data_String) {
        // декодируем в бинарный массив
        byte[] data = Base64.decode(_data_String, Base64.DEFAULT);
        byte[] key = "".getBytes();
        int length = data.length;
        byte[] result = new byte[length / 2];
        // XOR расшифровка
        for (int i = 0; i < length; i += 2) {
            result[i / 2] = (byte) (data[i] ^ key[i]);
        }
        return new String(result);
    }
}
