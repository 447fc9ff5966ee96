package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Click handler that opens the purchases dialog.
 */
public class ActivityEditClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityEditClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.showPurchasesDialog(this.activity);
    }
}
