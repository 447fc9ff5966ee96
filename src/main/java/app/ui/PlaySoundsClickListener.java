/*
 * Click handler that passes its activity to MainActivity.togglePlaySounds and does nothing else.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class PlaySoundsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlaySoundsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.togglePlaySounds(this.activity);
    }
}
