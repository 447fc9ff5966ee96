/*
 * Closes the activity's tracked dialog and requests a rewarded ad through
 * MainActivity.requestRewardedAd.
 */
package app.ui;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import albetra.core.MainActivity;

public class WatchVideoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public WatchVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        this.activity.dialog = null;
        // Only on API 23 is the request delayed 500 ms, through a Handler on the current thread's
        // looper; every other version requests at once.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.requestRewardedAd(WatchVideoClickListener.this.activity);
                }
            }, 500L);
        } else {
            MainActivity.requestRewardedAd(this.activity);
        }

    }
}
