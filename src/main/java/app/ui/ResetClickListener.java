/*
 * Clears the avatar's parts and then redraws it; redrawing second means the new image reflects the
 * reset state.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class ResetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.resetParts(this.activity);
        this.activity.renderAvatar();
    }
}
