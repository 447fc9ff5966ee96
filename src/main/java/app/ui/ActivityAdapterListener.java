package app.ui;

import albetra.core.MainActivity;

/**
 * Adapter listener bound to the activity; it declares no methods of its own.
 */
public class ActivityAdapterListener implements SavedAdapter.SavedListener {
    public final MainActivity activity;

    public ActivityAdapterListener(MainActivity activity) {
        this.activity = activity;
    }
}
