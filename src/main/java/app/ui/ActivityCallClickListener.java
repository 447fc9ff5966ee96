package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Click handler that delegates to the activity's loadBanners.
 */
public class ActivityCallClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityCallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.loadBanners(this.activity);
    }
}
