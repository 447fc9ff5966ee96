/*
 * Wraps Audience Network banner, interstitial and rewarded video ads for one context, starting SDK
 * initialization on construction if it has not run yet. refreshRunnable shows the banner once
 * BannerManager is not displaying an ad and neither AdManager nor AdController has shown its
 * banner; while BannerManager is displaying, it polls every second. The interstitial and rewarded
 * listeners start a new load after each close. They route the close to MainActivity through the
 * activity held by adListener or rewardListener, which are cast to BannerAdCallback and
 * RewardCallbackImpl. destroy and removeBanner release ads and reset bannerShown.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import albetra.core.BannerAdCallback;
import albetra.core.MainActivity;
import albetra.core.RewardCallbackImpl;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class FacebookAdManager implements AudienceNetworkAds.InitListener
{
    public AdView banner;

    public RewardedVideoAd rewardedVideoAd;

    public RewardCallback rewardListener;

    public InterstitialAd interstitialAd;

    public AdCallback adListener = null;

    /**
     * Held weakly so this manager does not keep the context alive; get() may return null once the
     * context is collected, and that value goes straight to logAd.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread, where it changes view
     * visibility.
     */
    public final Handler handler;

    /**
     * Set when an interstitial is dismissed while no adListener is attached, so the main screen
     * was not shown for that close.
     */
    public boolean interstitialPending = false;

    public boolean bannerShown = false;

    public boolean bannerLoaded = false;

    /**
     * Set when the video completes, passed to handleReward on close and then reset, so one
     * completion counts for one close.
     */
    public boolean rewardEarned = false;

    public static FacebookAdManager instance;

    public FacebookAdManager(Context context)
    {
        contextRef = new WeakReference<>(context);

        handler = new Handler(Looper.getMainLooper());

        // The init listener only logs the result; ads are created later in loadInterstitial and
        // reload.
        if (!AudienceNetworkAds.isInitialized(context))
        {
            AppUtils.logAd("Initialize FB ads", contextRef.get());
            AudienceNetworkAds.buildInitSettings(context).withInitListener(this).initialize();
        }
    }

    public final Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // While another banner is displayed, try again in one second; once the else branch
            // runs, the loop ends whether or not the banner was shown.
            if (BannerManager.instance.adDisplayed)
            {
                handler.postDelayed(this, 1 * 1000);
            }
            else
            {
                // Shows the banner only if it exists, an activity is attached through adListener
                // and neither AdManager nor AdController reports its banner as shown; otherwise
                // nothing happens and no retry is posted.
                if (banner != null && adListener != null && !AdManager.instance.bannerShown &&
                        !AdController.instance.bannerShown)
                {
                    AppUtils.logAd("FB banner showed", contextRef.get());
                    banner.setVisibility(View.VISIBLE);
                    ((BannerAdCallback) adListener).activity.appBannerLayout.setVisibility(View.GONE);
                    ((BannerAdCallback) adListener).activity.adContainer.bringToFront();
                    MainActivity.scheduleAdLayout(((BannerAdCallback) adListener).activity);

                    bannerShown = true;
                    bannerLoaded = false;
                }
            }
        }
    };

    public void loadInterstitial(final Activity context)
    {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_ad_interstitial_id));
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig =
                interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                AppUtils.logAd("FB interstitial closed", contextRef.get());
                if (adListener != null)
                    MainActivity.showMainScreen(((BannerAdCallback) adListener).activity);
                else {
                    interstitialPending = true;
                }
                // Starts loading the next interstitial as soon as this one closes, whether or not
                // an activity was attached.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                AppUtils.logAd("FB interstitial load error: " + adError.getErrorMessage(), contextRef.get());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                AppUtils.logAd("FB interstitial loaded", contextRef.get());
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }


        }).build();
        AppUtils.logAd("FB start load interstitial", contextRef.get());
        interstitialAd.loadAd(interstitialLoadAdConfig);
    }
    
    public void destroy()
    {
        // Removes any pending refreshRunnable before the banner is destroyed and cleared.
        handler.removeCallbacks(refreshRunnable);
        if (banner != null) banner.destroy();
        banner = null;
        bannerShown = false;

        if (interstitialAd != null)
        {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    /**
     * Hides and destroys only the banner; interstitial and rewarded ads stay. bannerShown is reset
     * even when there was no banner.
     */
    public void removeBanner()
    {
        if (banner != null)
        {
            banner.setVisibility(View.GONE);
            banner.destroy();
            banner = null;
        }
        bannerShown = false;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result)
    {
        AppUtils.logAd("FB initialize result: " + result.getMessage(), contextRef.get());
    }

    /**
     * False until reload has created a rewarded ad and the SDK reports it loaded.
     */
    public boolean isRewardedReady()
    {
        return (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded());
    }

    /**
     * Replaces rewardedVideoAd with a new ad and starts its load; on close the listener reports to
     * MainActivity whether the video was completed.
     */
    public void reload(final Activity context)
    {
        rewardedVideoAd = new RewardedVideoAd(context, context.getString(R.string.fb_ad_rewarded_id));
        RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig().withAdListener(
                new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoCompleted()
            {
                AppUtils.logAd("FB rewarded video completed", contextRef.get());
                rewardEarned = true;
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // This method is called when rewarded video impression is logged
            }

            @Override
            public void onRewardedVideoClosed()
            {
                AppUtils.logAd("FB rewarded video closed", contextRef.get());
                if (rewardListener != null)
                {
                    MainActivity.handleReward(((RewardCallbackImpl) rewardListener).activity, rewardEarned);
                }

                // Reset before the next load so a later close without completion passes false.
                if (rewardEarned) rewardEarned = false;
                rewardedVideoAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                AppUtils.logAd("FB rewarded video loaded", contextRef.get());
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                AppUtils.logAd("FB rewarded video error: " + adError.getErrorMessage(), contextRef.get());
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                // This method is called when you click the rewarded video ad.
            }
        }).build();
        AppUtils.logAd("FB start load rewarded", contextRef.get());
        rewardedVideoAd.loadAd(config);
    }


    public interface AdCallback
    {
    }

    public interface RewardCallback
    {

    }
}
