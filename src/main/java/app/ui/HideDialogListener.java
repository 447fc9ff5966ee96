package app.ui;

import android.view.View;

/**
 * Dismisses the given dialog when the view is clicked.
 */
public class HideDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public HideDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
