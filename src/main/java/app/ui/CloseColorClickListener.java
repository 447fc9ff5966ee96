/*
 * On click, hides the color panel and shows the parts panel again, both read from the activity
 * given at construction.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class CloseColorClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseColorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.colorLayout.setVisibility(View.GONE);
        this.activity.partsLayout.setVisibility(View.VISIBLE);
    }
}
