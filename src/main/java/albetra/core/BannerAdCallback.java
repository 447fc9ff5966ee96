package albetra.core;

import app.ui.FacebookAdManager;

/**
 * Ad listener of FacebookAdManager. FacebookAdManager casts to it to show its banner and the main
 * screen on activity.
 */
public abstract class BannerAdCallback implements FacebookAdManager.AdCallback {

    public final MainActivity activity;

    /**
     * Keeps activity for the ad manager. Subclasses supply the three ad events.
     */
    public BannerAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    public abstract void onInterstitialClosed();

    public abstract void onRewardFailed();

    public abstract void onRewardClosed(boolean success);
}
