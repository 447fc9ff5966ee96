/*
 * Styles the AlertDialog's positive and negative buttons once the dialog is shown, with the app
 * typeface, a 20 sp size and mixed case.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import albetra.core.MainActivity;

public class ButtonStyleOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public ButtonStyleOnShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // This runs in onShow because AlertDialog builds its buttons only when it is first shown;
        // android.R.id.button1 is the positive button, and a dialog without one returns null and
        // is skipped.
        Button positiveButton = (Button) this.dialog.findViewById(android.R.id.button1);
        if (positiveButton != null) {
            positiveButton.setTypeface(MainActivity.typeface);
            // Scaled pixels, so the size follows the user's font scale setting.
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            positiveButton.setAllCaps(false);
        }

        // android.R.id.button2 is the negative button, and it is styled the same way.
        Button negativeButton = (Button) this.dialog.findViewById(android.R.id.button2);
        if (negativeButton != null) {
            negativeButton.setTypeface(MainActivity.typeface);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            negativeButton.setAllCaps(false);
        }

    }
}
