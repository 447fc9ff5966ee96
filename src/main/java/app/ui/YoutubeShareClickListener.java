/*
 * Shares whatever pendingImagePath holds at tap time through AppUtils.shareVideo, with a fixed
 * package name as the last argument.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class YoutubeShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public YoutubeShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareVideo(activity, activity.pendingImagePath, "com.google.android.youtube");
    }
}
