/*
 * Holds the MainActivity that this SavedAdapter.SavedListener works with; it adds no methods.
 */
package app.ui;

import albetra.core.MainActivity;

public class MainActivitySavedListener implements SavedAdapter.SavedListener {
    public final MainActivity activity;

    public MainActivitySavedListener(MainActivity activity) {
        this.activity = activity;
    }
}
