/*
 * Click handler that passes its activity to MainActivity.shareApp and does nothing else.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class ShareAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.shareApp(this.activity);
    }
}
