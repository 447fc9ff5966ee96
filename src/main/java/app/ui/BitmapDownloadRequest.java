/*
 * Holds one image download: the executor and handler holders, the callback that receives the
 * result, and the URL, which the constructor leaves unset and must be assigned before
 * BitmapDownloadTask runs.
 */
package app.ui;

import android.graphics.Bitmap;

import app.loader.ExecutorHolder;
import app.loader.HandlerHolder;

public class BitmapDownloadRequest {
    public BitmapCallback callback;
    public HandlerHolder handler;
    public ExecutorHolder parent;
    public String url;

    public BitmapDownloadRequest(ExecutorHolder parent, HandlerHolder handler, BitmapCallback callback) {
        this.parent = parent;
        this.handler = handler;
        this.callback = callback;
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
