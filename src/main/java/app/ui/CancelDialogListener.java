package app.ui;

import android.view.View;

/**
 * Dismisses the given dialog when the view is clicked.
 */
public class CancelDialogListener implements View.OnClickListener {
    public final a.b.k.g dialog;

    public CancelDialogListener(a.b.k.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
