/*
 * Facebook banner listener that passes a successful load to its owning manager: it sets
 * bannerLoaded and posts the owner's refreshRunnable on the owner's handler. Errors are only
 * logged, and unlike the AdMob banner listener it does not retry.
 */
package app.ui;

import app.util.AppUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookBannerListener implements AdListener {

    public final FacebookAdManager owner;

    public FacebookBannerListener(FacebookAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppUtils.logAd("FB banner load error: " + adError.getErrorMessage(), owner.contextRef.get());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AppUtils.logAd("FB banner loaded", owner.contextRef.get());
        owner.bannerLoaded = true;
        owner.handler.post(owner.refreshRunnable);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
