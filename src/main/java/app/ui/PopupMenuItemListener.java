/*
 * Handles the popup's file and photo entries: each starts image picking or photo capture if its
 * runtime permission is already granted, and otherwise requests that permission instead.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public PopupMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_file:
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    MainActivity.startPickImage(this.activity);
                } else {
                    // The result goes to the activity's permission callback with code 103, and no
                    // picking starts here.
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 103);
                }
                break;
            case R.id.popup_photo:
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    MainActivity.startCapturePhoto(this.activity);
                } else {
                    // Same pattern, with code 105 for the camera permission.
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 105);
                }
                break;
            default:
                break;
        }

        // Returning true marks every click as handled, including items with other ids.
        return true;
    }
}
