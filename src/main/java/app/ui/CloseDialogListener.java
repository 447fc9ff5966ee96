package app.ui;

import android.view.View;

/**
 * Closes the given dialog when the view is clicked.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final a.b.k.g dialog;

    public CloseDialogListener(a.b.k.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
