/*
 * Rebuilds the three ad banners inside the activity's ad container and starts their loads. It
 * works in a fixed order: the mediation banner held by AdController, then the Facebook banner held
 * by FacebookAdManager, then the AdMob banner held by AdManager. Each pass takes any existing
 * banner view out of the container, clears that manager's loaded or requested and shown flags,
 * adds a new hidden view, attaches a listener and requests an ad. After each banner, the same
 * network is asked to load its full-screen ads.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AdsLoader implements Runnable {

    public final MainActivity activity;

    public AdsLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout container = activity.adContainer;

        // Recreate the mediation banner
        AdController mediation = AdController.instance;
        // The old banner is detached and released before a new one is built, so the container
        // never holds two mediation banners.
        if (mediation.banner != null) {
            container.removeView(mediation.banner);
            c.d.d.n0 oldBanner = mediation.banner;
            c.d.d.b2.e.a().a(c.d.d.b2.d.a_2.API, "removeBannerListener()", 1);
            oldBanner.g = null;
            c.d.a.a_2.a(mediation.banner);
            mediation.banner = null;
        }
        // Flags are reset so the new banner's listener starts from not requested and not shown.
        mediation.bannerRequested = false;
        mediation.bannerShown = false;
        c.d.d.x bannerSize = c.d.d.x.c;
        c.d.d.o0 mediationObject = c.d.d.o0.r();
        mediationObject.f_2.a(c.d.d.b2.d.a_2.API, "createBanner()", 1);
        c.d.d.n0 newBanner;
        if (activity == null) {
            mediationObject.f_2.a(c.d.d.b2.d.a_2.API, "createBanner() : Activity cannot be null", 3);
            newBanner = null;
        } else {
            c.d.d.f2.c_2.b().a = activity;
            newBanner = new c.d.d.n0(activity, bannerSize);
        }
        mediation.banner = newBanner;
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added as GONE so it takes no layout space until its visibility is changed.
        mediation.banner.setVisibility(View.GONE);
        mediation.banner.setLayoutParams(bannerParams);
        container.addView(mediation.banner);
        // The listener is set after the view is in the container and before the load call below,
        // so load callbacks from this request reach BannerListener.
        mediation.banner.setBannerListener(new BannerListener(mediation));
        AppUtils.logAd("IS start load banner", mediation.contextRef.get());
        c.d.d.o0.r().a(mediation.banner, "");
        AppUtils.logAd("IS start load interstitial", AdController.instance.contextRef.get());
        c.d.a.a_2.b();

        // Recreate the Facebook banner
        FacebookAdManager facebook = FacebookAdManager.instance;
        // Flags are cleared before the old view is destroyed, so no state from the discarded
        // banner carries over.
        facebook.bannerLoaded = false;
        facebook.bannerShown = false;
        if (facebook.banner != null) {
            container.removeView(facebook.banner);
            facebook.banner.destroy();
            facebook.banner = null;
        }
        // Tablets, per the is_tablet resource, get the height-90 banner size; other devices get
        // the height-50 size.
        boolean isTablet = activity.getResources().getBoolean(R.bool.is_tablet);
        facebook.banner = new AdView(activity, activity.getString(R.string.fb_ad_banner_id),
                isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        facebook.banner.setVisibility(View.GONE);
        facebook.banner.setTag("FbAdBanner");
        container.addView(facebook.banner);
        // The listener goes in through the load config, so it is bound to this load request.
        AdView.AdViewLoadConfig loadConfig = facebook.banner.buildLoadAdConfig()
                .withAdListener(new FacebookBannerListener(facebook)).build();
        AppUtils.logAd("FB start load banner", facebook.contextRef.get());
        facebook.banner.loadAd(loadConfig);
        FacebookAdManager.instance.loadInterstitial(activity);
        FacebookAdManager.instance.reload(activity);

        // Screen metrics give the width that the AdMob adaptive banner size needs.
        android.view.Display display = activity.getWindowManager().
                getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Recreate the AdMob banner
        AdManager adMob = AdManager.instance;
        String bannerId = activity.getString(R.string.ads_banner_id);
        adMob.bannerLoaded = false;
        adMob.bannerShown = false;
        if (adMob.bannerView != null) {
            container.removeView(adMob.bannerView);
            adMob.bannerView.removeAllViews();
            // The shared bannerAdListener is detached from the discarded view, so that view can no
            // longer report into AdManager's listener.
            adMob.bannerView.setAdListener(null);
            adMob.bannerView = null;
        }
        AppUtils.logAd("AdMob init banner", adMob.contextRef.get());
        adMob.bannerView = new com.google.android.gms.ads.AdView(activity);
        adMob.bannerView.setTag("AdBanner");
        adMob.bannerView.setVisibility(View.GONE);
        // The width is converted from pixels to dp: 1080 pixels at density 2.625 gives 411.43, and
        // the int cast makes it 411.
        adMob.bannerView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, (int) (widthPixels / density)));
        adMob.bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        adMob.bannerView.setAdUnitId(bannerId);
        // Each new view reuses the same listener object held by AdManager, so banner callbacks
        // always land in one place.
        adMob.bannerView.setAdListener(adMob.bannerAdListener);
        FrameLayout.LayoutParams adMobParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the other two banners, this one wraps its content and is centred in the
        // container.
        adMobParams.gravity = Gravity.CENTER;
        container.addView(adMob.bannerView, adMobParams);
        AppUtils.logAd("AdMob start load banner", adMob.contextRef.get());
        adMob.bannerView.loadAd(new AdRequest.Builder().build());
        // The rewarded and interstitial loads start after the banner request, using their own ad
        // unit ids from resources.
        AdManager.instance.loadRewardedVideo(activity.getString(R.string.ads_rewarded_id), activity);
        AdManager.instance.loadInterstitial(activity, activity.getString(R.string.ads_interstitial_id));
    }

}
