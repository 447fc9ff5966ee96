/*
 * Dialog button listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package app.ui;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
