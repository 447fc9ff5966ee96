/*
 * Runs on the result handler to hand a decoded bitmap to the loader's listener, but only if the
 * request is still the current one for its target.
 */
package app.imagecache;

import android.graphics.Bitmap;

  public class DeliverBitmapTask<T> implements Runnable {
    public final ImageLoaderThread loader;
    public final T target;
    public final ImageLoaderThread.LoadRequest request;
    public final Bitmap bitmap;

    public DeliverBitmapTask(ImageLoaderThread<T> loader, T target, ImageLoaderThread.LoadRequest request, Bitmap bitmap) {
      this.loader = loader;
      this.target = target;
      this.request = request;
      this.bitmap = bitmap;
    }

    @Override
    public void run() {
      ImageLoaderThread.LoadRequest current = (ImageLoaderThread.LoadRequest) loader.pendingRequests.get(target);
      // LoadRequest does not override equals, so this compares identity. A newer load for the same
      // target, or clearQueue, makes this bitmap stale and it is dropped.
      if (current == null || !current.equals(request)) {
        return;
      }
      // Removing the entry before the callback means that a repeated delivery for this target
      // finds no request and returns.
      loader.pendingRequests.remove(target);
      if (loader.listener != null) {
        loader.listener.onImageLoaded(target, bitmap, request.position);
      }
    }
  }
