/*
 * Click listener that opens the code dialog through MainActivity.showCodeDialog for the stored
 * activity, ignoring which view was clicked.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class CodeDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CodeDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.showCodeDialog(activity);
    }

}
