/*
 * Wraps AdMob interstitial, rewarded video and banner ads in one object that other classes reach
 * through the static instance field. A banner load sets bannerLoaded and posts refreshRunnable on
 * the main-thread handler. That runnable waits while BannerManager shows its own ad, then reveals
 * the AdMob banner only if adShownCallback is set and neither the Facebook nor the AdController
 * banner is shown. A rewarded video sets rewardGranted in onRewarded, reports it to rewardCallback
 * on close, then clears it. disableAds turns off interstitials and hides the banner; it reads the
 * static instance, so that field must be assigned first.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import albetra.core.MainActivity;
import albetra.core.MainActivityBannerCallback;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class AdManager {
    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedVideoAd;
    public static AdManager instance;
    /**
     * Held weakly so the manager does not keep a Context alive; it is only passed to the log
     * calls, so it may be null there.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Bound to the main looper so refreshRunnable, which changes view visibility, always runs on
     * the UI thread.
     */
    public final Handler handler;
    public AdView bannerView;
    /**
     * Third condition of isInterstitialReady; cleared by disableAds and by the unlock code path.
     */
    public boolean interstitialEnabled = true;
    /**
     * Set by onRewarded, read and reset when the video closes, so it only covers the current
     * video.
     */
    public boolean rewardGranted = false;
    public boolean bannerShown = false;
    public boolean bannerLoaded = false;
    /**
     * Must be a MainActivityBannerCallback whenever it is non-null, because refreshRunnable casts
     * it to that type.
     */
    public AdManager.AdShownCallback adShownCallback = null;
    public RewardCallback rewardCallback = null;
    public AdListener interstitialListener = null;

    public AdManager(Context contextRef) {
        this.contextRef = new WeakReference<>(contextRef);
        this.handler = new Handler(Looper.getMainLooper());
        AppUtils.logAd("Initialize AdMob ads", this.contextRef.get());
    }

    /**
     * Creates a fresh InterstitialAd on each call, replacing any earlier one. The request is only
     * sent when interstitialListener is set; otherwise the ad is never loaded and
     * isInterstitialReady stays false.
     */
    public void loadInterstitial(Activity activity, String AD_UNIT_ID){
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        AppUtils.logAd("AdMob start load interstitial", this.contextRef.get());
        if(interstitialListener != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(interstitialListener);
        }
    }

    /**
     * False until loadRewardedVideo has run and the SDK reports the video as loaded.
     */
    public boolean isRewardedReady(){
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    public boolean isInterstitialReady() {
        // All three must hold: an ad object exists, it has finished loading, and interstitials
        // have not been disabled.
        return interstitialAd != null && interstitialAd.isLoaded() && interstitialEnabled;
    }

    /**
     * Throws NullPointerException if called before instance is assigned.
     */
    public static void disableAds() {
        AdManager adManager = instance;
        adManager.interstitialEnabled = false;
        // Dropping the ad makes isInterstitialReady return false from now on.
        adManager.interstitialAd = null;
        // refreshRunnable shows the banner only with this callback set, so a later load stays hidden.
        adManager.adShownCallback = null;
        if (adManager.bannerView != null) {
            adManager.bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached before loadAd, so the load result is reported to rewardAdListener.
     */
    public void loadRewardedVideo(String AD_UNIT_ID, Activity activity){
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

        if(rewardedVideoAd != null){
            AppUtils.logAd("AdMob start load rewarded video", this.contextRef.get());
            rewardedVideoAd.setRewardedVideoAdListener(rewardAdListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            rewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);
        }
    }

    /**
     * A failed banner load retries every 5000 ms for as long as bannerView is non-null, with no
     * limit on attempts; a successful load hands off to refreshRunnable.
     */
    public final AdListener bannerAdListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            AppUtils.logAd("AdMob banner failed to load, code :" + i, AdManager.this.contextRef.get());
            // retry the banner after a short delay
            if (bannerView != null) {
                // bannerView is checked again inside the runnable because it may have been cleared
                // during the delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerView != null) {
                            bannerView.loadAd(new AdRequest.Builder().build());
                        }
                    }

                }, 5000L);

            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AppUtils.logAd("AdMob banner loaded", AdManager.this.contextRef.get());
            // Cleared again by refreshRunnable once the banner has been made visible.
            bannerLoaded = true;
            handler.post(refreshRunnable);
        }

    };

    public final RewardedVideoAdListener rewardAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            AppUtils.logAd("AdMob rewarded video rewarded", AdManager.this.contextRef.get());
            rewardGranted = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            AppUtils.logAd("AdMob rewarded video closed", AdManager.this.contextRef.get());
            if(rewardCallback != null){
                // The grant is passed before it is reset, so the callback learns whether the user
                // earned the reward; closing early without onRewarded reports false.
                rewardCallback.onRewardClosed(rewardGranted);
            }
            if(rewardGranted){
                rewardGranted = false;
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errCode) {
            AppUtils.logAd("AdMob rewarded video failed to load, code: " + errCode, AdManager.this.contextRef.get());
            if(rewardCallback!= null){
                // Only the callback is told; rewardGranted is left as it is.
                rewardCallback.onRewardFailed();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            AppUtils.logAd("AdMob rewarded video loaded", AdManager.this.contextRef.get());
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    /**
     * While BannerManager.instance.adDisplayed is true, it reposts itself every 1000 ms. Once that
     * flag is false it either shows the banner or does nothing at all, without reposting, so a
     * hidden banner waits for the next onAdLoaded.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(BannerManager.instance.adDisplayed){
                handler.postDelayed(this, 1000L);
            } else if (bannerView != null && adShownCallback != null && !FacebookAdManager.instance.bannerShown && !AdController.instance.bannerShown) {
                AppUtils.logAd("AdMob banner showed", contextRef.get());
                bannerView.setVisibility(View.VISIBLE);
                MainActivityBannerCallback callback = (MainActivityBannerCallback) adShownCallback;
                // Hides the app's own promo banner layout and raises the ad container above it
                // before layout is rescheduled.
                callback.mainActivity.appBannerLayout.setVisibility(View.GONE);
                callback.mainActivity.adContainer.bringToFront();
                MainActivity.scheduleAdLayout(callback.mainActivity);
                bannerShown = true;
                // Resets the load flag once this load has been shown.
                bannerLoaded = false;
            }
        }
    };

    /**
     * Marker type with no methods; refreshRunnable needs the concrete MainActivityBannerCallback
     * to reach the activity.
     */
    public interface AdShownCallback{}

    /**
     * onRewardFailed is called when a video fails to load; onRewardClosed is called on close with
     * the grant flag for that viewing.
     */
    public interface RewardCallback {
        void onRewardFailed();
        void onRewardClosed(boolean rewardGranted);
    }

}
