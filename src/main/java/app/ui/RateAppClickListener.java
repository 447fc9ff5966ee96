/*
 * Passes the click to AppUtils.rateApp with the activity it holds.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

/**
 * Opens the app's store page to rate it.
 */
public class RateAppClickListener implements View.OnClickListener {
    /**
     * Kept for the life of the listener and passed on at each click.
     */
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.rateApp(this.activity);
    }
}
