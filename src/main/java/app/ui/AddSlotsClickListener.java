/*
 * Handles a click by starting a rewarded ad through the main activity when AppUtils reports a
 * connection. Otherwise it shows a long toast asking the user to connect to the internet.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

public class AddSlotsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AddSlotsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hasConnection = AppUtils.isOnline(activity);
        if (hasConnection) {
            MainActivity.startRewardedAd(activity);
        } else {
            Toast.makeText(activity, R.string.error_saved_connect_internet, Toast.LENGTH_LONG).show();
        }
    }
}
