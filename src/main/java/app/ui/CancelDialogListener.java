package app.ui;

import android.view.View;

/**
 * Dismisses the given dialog when the view is clicked.
 */
public class CancelDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public CancelDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
