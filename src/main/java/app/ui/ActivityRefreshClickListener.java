package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Click handler that toggles sound playback.
 */
public class ActivityRefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.togglePlaySounds(this.activity);
    }
}
