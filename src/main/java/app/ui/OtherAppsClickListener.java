/*
 * Click handler that calls the static MainActivity.loadBanners with the activity it was built
 * with.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class OtherAppsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OtherAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.loadBanners(activity);
    }
}
