package app.ui;

import android.view.View;
import android.widget.CheckBox;

import app.util.AppUtils;
import albetra.core.MainActivity;

/**
 * Flips the stored debug flag and keeps the checkbox in step, the same as DebugModeToggleListener.
 */
public class DebugModeCheckListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    public DebugModeCheckListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // A missing preference counts as false, as at start, so the first click stores true.
        if (PurchasePrefs.instance.prefs.getBoolean("PREF_DEBUG_MODE", false)) {
            AppUtils.saveBoolean(PurchasePrefs.instance.prefs, "PREF_DEBUG_MODE", false);
            this.checkBox.setChecked(false);
        } else {
            AppUtils.saveBoolean(PurchasePrefs.instance.prefs, "PREF_DEBUG_MODE", true);
            this.checkBox.setChecked(true);
        }

    }
}
