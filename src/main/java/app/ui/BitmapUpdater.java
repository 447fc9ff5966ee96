/*
 * Runnable carrying a finished bitmap. It sets the bitmap on the request's ImageView if that view
 * is still alive. If the request has a callback, it clears the activity's renderTask and
 * re-enables randomButton, which RandomizeClickListener disables.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import albetra.core.MainActivity;
import albetra.core.MainActivityImageCallback;

public class BitmapUpdater implements Runnable {

    public final LoadRequest holder;
    public final Bitmap bitmap;

    public BitmapUpdater(LoadRequest holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView iv = holder.imageViewRef.get();
        // The weak reference may have been cleared; a null bitmap leaves the previous image in
        // place.
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }

        if (holder.callback != null) {
            // The callback must be a MainActivityImageCallback, or the cast throws.
            MainActivityImageCallback cbk = (MainActivityImageCallback) holder.callback;
            MainActivity mainActivity = cbk.mainActivity;
            if (mainActivity.renderTask != null) {
                mainActivity.renderTask.callback = null;
                mainActivity.renderTask = null;
            }

            cbk.mainActivity.randomButton.setEnabled(true);
        }
    }

}
