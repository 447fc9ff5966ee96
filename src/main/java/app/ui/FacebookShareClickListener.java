/*
 * On click, shares the file at the activity's pendingImagePath through AppUtils.shareVideo, with a
 * fixed app package name as the last argument.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class FacebookShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FacebookShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareVideo(activity, activity.pendingImagePath, "com.facebook.katana");
    }
}
