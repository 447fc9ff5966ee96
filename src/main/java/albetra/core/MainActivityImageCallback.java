package albetra.core;

import app.ui.LoadRequest;

/**
 * Callback of the avatar render. BitmapUpdater casts to it to clear mainActivity.renderTask and
 * re-enable the random button once the bitmap is back.
 */
public class MainActivityImageCallback implements LoadRequest.LoadCallback {

    public final MainActivity mainActivity;

    /**
     * Keeps mainActivity for BitmapUpdater, which clears renderTask through it.
     */
    public MainActivityImageCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
