/*
 * Click handler that dismisses the AlertDialog passed at construction, whatever view was clicked,
 * so each instance serves one dialog.
 */
package app.ui;

import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public CloseDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
