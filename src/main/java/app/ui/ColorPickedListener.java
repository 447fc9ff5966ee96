/*
 * Reacts to a color chosen in the picker, acting only on accepted choices. An accepted color is
 * applied to the activity and added as a swatch at the front of its palette row, and tapping that
 * swatch goes to a BackgroundColorClickListener.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

import com.skydoves.colorpickerview.listeners.ColorListener;

public class ColorPickedListener implements ColorListener {
    public final MainActivity activity;

    public ColorPickedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color, boolean accepted) {
        if (accepted) {
            MainActivity.changeColor(this.activity, color);
            ImageView imageView = new ImageView(activity);
            // Each swatch is 36 dp tall with 2 dp above and below, converted to pixels for the
            // current screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 36));
            params.setMargins(0, AppUtils.dpToPx(activity, 2), 0, AppUtils.dpToPx(activity, 2));
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.palette_bg);
            imageView.setBackgroundColor(color);
            imageView.setOnClickListener(new BackgroundColorClickListener(activity));
            // Index 0 puts the newest swatch first, so the oldest sits at the end, which is the
            // one trimmed below; adding an eleventh swatch drops it.
            activity.paletteLayout.addView(imageView, 0);
            // Keep at most ten recent colors
            if (activity.paletteLayout.getChildCount() > 10) {
                LinearLayout linearLayout = activity.paletteLayout;
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            }
        }
    }
}
