/*
 * Handles the save-image button: saving starts only when WRITE_EXTERNAL_STORAGE is already
 * granted. Otherwise the click just asks for that permission.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import albetra.core.MainActivity;

public class SaveImageClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SaveImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
            MainActivity.startSaveImage(activity);
        } else {
            // Nothing is saved on this path; request code 101 identifies this request in the
            // activity's permission result callback.
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
        }
    }
}
