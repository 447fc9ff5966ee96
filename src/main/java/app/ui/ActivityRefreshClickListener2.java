package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Second click handler that toggles sound playback, identical to ActivityRefreshClickListener.
 */
public class ActivityRefreshClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityRefreshClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.togglePlaySounds(this.activity);
    }
}
