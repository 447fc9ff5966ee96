package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class ConnectivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The rewarded ad is shown only when a connection is reported; otherwise the user gets an
        // offline toast.
        boolean hasConnection = a.b.k.k.i.b((Context) activity);
        if (hasConnection) {
            MainActivity.startRewardedAd(activity);
        } else {
            Toast.makeText(activity, R.string.error_saved_connect_internet, Toast.LENGTH_LONG).show();
        }
    }
}
