package app.ui;

import android.graphics.Bitmap;

import app.loader.HandlerHolder;
import app.loader.ImageSource;

/**
 * Holder for a bitmap download; url is set separately after construction and must be set before
 * the task runs.
 */
public class BitmapDownloadRequest {
    public BitmapCallback callback;
    public HandlerHolder handler;
    public ImageSource parent;
    public String url;

    public BitmapDownloadRequest(ImageSource parent, HandlerHolder handler, BitmapCallback callback) {
        this.parent = parent;
        this.handler = handler;
        this.callback = callback;
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
