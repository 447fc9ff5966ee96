package albetra.core;

import app.ui.AdManager;

/**
 * Banner callback of AdManager. AdManager casts to it to show its banner on mainActivity.
 */
public abstract class MainActivityBannerCallback implements AdManager.AdShownCallback {

    public final MainActivity mainActivity;

    /**
     * Keeps mainActivity for AdManager. Subclasses supply the interstitial and reward events.
     */
    public MainActivityBannerCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public abstract void onInterstitialClosed();

    public abstract void onRewardFailed();

    public abstract void onRewardClosed(boolean success);
}
