/*
 * Clicking a view passes its solid background color to MainActivity.changeColor.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import albetra.core.MainActivity;

public class BackgroundColorClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackgroundColorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cast needs a ColorDrawable background, and a view with no background is ignored.
        ColorDrawable background = (ColorDrawable) view.getBackground();
        if (background != null) {
            MainActivity.changeColor(this.activity, background.getColor());
        }

    }
}
