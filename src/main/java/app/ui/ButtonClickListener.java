package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Opens the code dialog for the activity on any click.
 */
public class ButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.showCodeDialog(activity);
    }

}
