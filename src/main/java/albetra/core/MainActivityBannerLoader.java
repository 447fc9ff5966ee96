package albetra.core;

import app.ui.BannerManager;

/**
 * Banner listener of BannerManager. BannerManager and BannerLoader cast to it to show the app
 * banner on mainActivity.
 */
public class MainActivityBannerLoader implements BannerManager.BannerListener {

    public final MainActivity mainActivity;

    /**
     * Keeps mainActivity so the banner can be shown on it.
     */
    public MainActivityBannerLoader(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
