package app.ui;

import android.view.View;

/**
 * Dismisses the given dialog when the view is clicked.
 */
public class HideDialogListener implements View.OnClickListener {
    public final a.b.k.g dialog;

    public HideDialogListener(a.b.k.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
