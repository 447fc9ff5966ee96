package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

/**
 * Click handler that passes the activity to a.b.k.k.i.b.
 */
public class SettingsClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.rateApp(this.activity);
    }
}
