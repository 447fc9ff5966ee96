/*
 * On click, calls MainActivity.cropWallpaper with the activity given at construction; the listener
 * keeps no other state.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class WallpaperClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public WallpaperClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.cropWallpaper(this.activity);
    }
}
