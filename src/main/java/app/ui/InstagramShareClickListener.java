package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Shares the pending image through the Instagram app package.
 */
public class InstagramShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public InstagramShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = this.activity;
        a.b.k.k.i.a(mainActivity, mainActivity.pendingImagePath, "com.instagram.android");
    }
}
