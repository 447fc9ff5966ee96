/*
 * Handles a click by showing the first interstitial that is ready. It tries the Facebook ad, then
 * the AdMob ad, then AdController, and opens the main screen only when none of the three is ready.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import com.facebook.ads.InterstitialAd;

public class AdInterstitialClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AdInterstitialClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // show facebook interstitial
        InterstitialAd facebookAd = FacebookAdManager.instance.interstitialAd;
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            FacebookAdManager.instance.interstitialAd.show();
        } else if (AdManager.instance.isInterstitialReady()) {
            // if facebook not loaded - show admob interstitial
            com.google.android.gms.ads.InterstitialAd admobAd = AdManager.instance.interstitialAd;
            // The AdMob branch is chosen by the manager's ready check. If the field is null here,
            // nothing is shown and the main screen is not opened.
            if (admobAd != null) {
                admobAd.show();
            }
        } else if (AdController.instance.isInterstitialReady()) {
            AdController.instance.showInterstitial();
        } else {
            MainActivity.showMainScreen(activity);
        }
    }
}
