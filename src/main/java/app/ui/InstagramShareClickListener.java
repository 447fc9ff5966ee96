/*
 * Sends the activity's pendingImagePath to AppUtils.shareVideo with a fixed target package; the
 * path is read at tap time, not when the listener is created.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class InstagramShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public InstagramShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareVideo(activity, activity.pendingImagePath, "com.instagram.android");
    }
}
