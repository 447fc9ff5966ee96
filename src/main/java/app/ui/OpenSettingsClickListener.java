/*
 * On click, sets the activity's current screen to 1, applies the screen visibility and fills the
 * span count label from PurchasePrefs, showing 4 when nothing is stored.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class OpenSettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentScreen = 1;
        this.activity.applyScreenVisibility();
        this.activity.spanCountTextView.setText(String.valueOf(PurchasePrefs.instance.prefs.getInt("PREF_SPAN_COUNT", 4)));
    }
}
