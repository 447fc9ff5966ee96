package app.ui;

import albetra.core.MainActivity;

/**
 * Purchase adapter callbacks bound to the activity; no methods are declared here.
 */
public class ActivityItemListener implements PurchaseAdapter.PurchaseCallbacks {
    public final MainActivity activity;

    public ActivityItemListener(MainActivity activity) {
        this.activity = activity;
    }
}
