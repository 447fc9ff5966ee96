/*
 * Click handler that returns the given main activity to its main screen through the static
 * MainActivity.showMainScreen call.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class BackToMainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackToMainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showMainScreen(activity);
    }
}
