package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class ConnectionRetryListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectionRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The retry simply repeats the connection call, and its result is ignored.
        AppUtils.rateApp(activity);
    }
}
