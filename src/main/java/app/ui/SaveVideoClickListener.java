/*
 * Saves the pending video through AppUtils when write storage permission is granted. Otherwise it
 * only requests that permission, and this click does not save afterwards.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class SaveVideoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SaveVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.saveVideo(activity, activity.pendingImagePath);
        } else {
            // Request code 102 is the value the activity's permission result callback receives for
            // this request.
            ActivityCompat.requestPermissions(activity
                    , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 102);

        }
    }
}
