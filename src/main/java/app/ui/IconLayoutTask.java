/*
 * Sizes nine menu buttons as equal squares that share menuLayout's height, then loads icons into
 * eight of them; appsButton gets its size but no icon here.
 */
package app.ui;

import android.widget.LinearLayout;

import app.util.AppUtils;
import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

/**
 * Changes view layout parameters, so it must run on the UI thread.
 */
public class IconLayoutTask implements Runnable {
    public final MainActivity activity;

    public IconLayoutTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Should run after menuLayout has been laid out, because getHeight returns 0 before that.
     */
    @Override
    public void run() {
        // Nine buttons share the column height, less a 2-unit converted margin; for example, a
        // height of 900 with a value of 6 from AppUtils.dpToPx gives 94.
        int size = this.activity.menuLayout.getHeight() / 9 - AppUtils.dpToPx(this.activity, 2);
        // One LayoutParams instance is shared by all nine buttons, so a later change to it affects
        // each of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, AppUtils.dpToPx(this.activity, 2), 0, AppUtils.dpToPx(this.activity, 2));
        this.activity.menuButton.setLayoutParams(params);
        this.activity.settingsButton.setLayoutParams(params);
        this.activity.shareButton.setLayoutParams(params);
        this.activity.rateButton.setLayoutParams(params);
        this.activity.saveButton.setLayoutParams(params);
        this.activity.galleryButton.setLayoutParams(params);
        this.activity.appsButton.setLayoutParams(params);
        this.activity.wallpaperButton.setLayoutParams(params);
        this.activity.vkButton.setLayoutParams(params);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_share, this.activity.shareButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_save, this.activity.saveButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_vk, this.activity.vkButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_gallery, this.activity.galleryButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_wallpaper, this.activity.wallpaperButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_settings, this.activity.settingsButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_menu, this.activity.menuButton);
        AppUtils.loadIcon(this.activity, this.activity.getResources(), R.drawable.ic_rate, this.activity.rateButton);
    }
}
