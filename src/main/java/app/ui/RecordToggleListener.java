/*
 * Toggles screen recording on click and picks the mechanism by API level. From Android 10 (Q)
 * onward, ScreenRecorderService is started in the foreground with a RECORDER_START or
 * RECORDER_STOP action. On earlier versions, the activity's ScreenRecorder is driven directly.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import albetra.core.MainActivity;
import albetra.core.ScreenRecorderService;

public class RecordToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public RecordToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On this path the toggle reads activity.isRecording rather than the ScreenRecorder's
            // flag, so that field alone decides whether a click starts or stops the service.
            if (!activity.isRecording) {
                // Before a start, the share view is swapped for the parts layout, so recording
                // begins with the parts layout showing.
                if (activity.shareView.getVisibility() == View.VISIBLE) {
                    activity.shareView.setVisibility(View.GONE);
                    activity.partsLayout.setVisibility(View.VISIBLE);
                }
                Intent startRecord = new Intent(activity, ScreenRecorderService.class);
                startRecord.setAction("RECORDER_START");
                ContextCompat.startForegroundService(activity, startRecord);
            } else {
                Intent stopRecord = new Intent(activity, ScreenRecorderService.class);
                stopRecord.setAction("RECORDER_STOP");
                // Stopping also goes through startForegroundService, the same call used for
                // starting, with only the action differing.
                ContextCompat.startForegroundService(activity, stopRecord);
            }
        } else {
            // On older versions the recorder's own isRecording flag decides between start and
            // stop.
            if (!activity.screenRecorder.isRecording) {
                if (activity.shareView.getVisibility() == View.VISIBLE) {
                    activity.shareView.setVisibility(View.GONE);
                    activity.partsLayout.setVisibility(View.VISIBLE);
                }
                activity.screenRecorder.startRecording();
            } else {
                activity.screenRecorder.stopRecording();
            }
        }
    }
}
