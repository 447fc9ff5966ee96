/*
 * On click, hides the share view and brings back the parts panel of the MainActivity passed in at
 * construction.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class CloseShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.shareView.setVisibility(View.GONE);
        this.activity.partsLayout.setVisibility(View.VISIBLE);
    }
}
