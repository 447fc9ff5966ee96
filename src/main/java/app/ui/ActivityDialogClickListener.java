package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Click handler that delegates to the activity's shareApp.
 */
public class ActivityDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.shareApp(this.activity);
    }
}
