/*
 * Closes the activity's current dialog, clears the shared dialog field, and opens the purchases
 * dialog through MainActivity.showPurchasesDialog.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class BuyItemClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BuyItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Expects activity.dialog to be set when the click arrives.
        this.activity.dialog.dismiss();
        this.activity.dialog = null;
        MainActivity.showPurchasesDialog(this.activity);
    }
}
