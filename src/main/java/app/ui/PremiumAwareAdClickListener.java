/*
 * Handles a click by showing an interstitial unless the PREF_AD_REMOVED flag in PurchasePrefs is
 * set. It tries the Facebook ad, then the AdMob ad, then AdController. It goes to the main screen
 * when none of them is ready or when the flag is set.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import albetra.core.MainActivity;

import com.facebook.ads.InterstitialAd;

public class PremiumAwareAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PremiumAwareAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // skip the ads once they were removed
        SharedPreferences prefs = PurchasePrefs.instance.prefs;
        // The flag defaults to false, so a missing preference still leads to ads.
        boolean adRemoved = prefs.getBoolean("PREF_AD_REMOVED", false);
        if (!adRemoved) {
            // show facebook interstitial
            InterstitialAd facebookAd = FacebookAdManager.instance.interstitialAd;
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                FacebookAdManager.instance.interstitialAd.show();
            } else if (AdManager.instance.isInterstitialReady()) {
                // if facebook not loaded - show admob interstitial
                com.google.android.gms.ads.InterstitialAd admobAd = AdManager.instance.interstitialAd;
                // When AdMob reports ready but its field is null, this click shows nothing and
                // does not open the main screen.
                if (admobAd != null) {
                    admobAd.show();
                }
            } else if (AdController.instance.isInterstitialReady()) {
                AdController.instance.showInterstitial();
            } else {
                MainActivity.showMainScreen(activity);
            }
        } else {
            MainActivity.showMainScreen(activity);
        }
    }
}
