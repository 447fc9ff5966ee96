/*
 * Delivers a downloaded Bitmap to the request's callback on the thread of the handler that
 * BitmapDownloadTask posts to.
 */
package app.ui;

import android.graphics.Bitmap;

public class BitmapCallbackRunnable implements Runnable {
    public final Bitmap bitmap;
    public final BitmapDownloadRequest task;

    public BitmapCallbackRunnable(BitmapDownloadRequest task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A failed download arrives as null and is dropped, and so is a request without a
        // callback.
        if (this.bitmap != null && this.task.callback != null) {
            this.task.callback.onBitmapLoaded(this.bitmap);
        }

    }
}
