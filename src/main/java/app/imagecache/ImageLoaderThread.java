/*
 * Loads images on its own background looper. load records the newest request for each target and
 * posts a message that carries only the target. The callback then looks up the request, takes the
 * bitmap from the cache or decodes and resizes it, caches it, and posts a DeliverBitmapTask to
 * resultHandler. The thread must be started and its looper prepared before load or clearQueue is
 * called, because handler is created only in onLooperPrepared.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import albetra.core.MainActivity;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

  /**
   * Run new thread, maintain our own queue and use Handler for image loading
   */

  public class ImageLoaderThread<T> extends HandlerThread {

    public interface Listener<T> {
      void onImageLoaded(T token, Bitmap bitmap, int position);
    }

    /**
     * Holds the latest request per target. A second load for the same target replaces the first,
     * so the queued message for the first serves the newer request.
     */
    public final ConcurrentHashMap<T, LoadRequest> pendingRequests =
            new ConcurrentHashMap<T, LoadRequest>();

    public Handler resultHandler;
    public Handler handler;
    public WeakReference<Context> contextRef;

    public final LruBitmapCache cache;

    public Listener<T> listener;
    public final int width;
    public final int height;

    public ImageLoaderThread(Context context, Handler handler, LruBitmapCache cache,
                             int width, int height) {
      super("ImageHandlerThread");
      resultHandler = handler;
      this.cache = cache;
      this.width = width;
      this.height = height;
      contextRef = new WeakReference(context);
    }

    public void load(T token, String path, boolean isOsGenerated, int position) {
      // A null path cancels any pending request for the token without posting a message.
      if (path == null) {
        pendingRequests.remove(token);
      } else {
        LoadRequest request = new LoadRequest(path, isOsGenerated, position);
        pendingRequests.put(token, request);
        handler.obtainMessage(0, token).sendToTarget();
      }
    }

    @Override
    public void onLooperPrepared() {
      handler = new Handler(new RequestCallback());
    }

    public void clearQueue() {
      // Dropping the map entries also drops results that are already in flight, because
      // DeliverBitmapTask then finds no matching request.
      handler.removeMessages(0);
      pendingRequests.clear();
    }

    public static class LoadRequest {
      public final String path;
      /**
       * true stretches the image to exactly width by height; false crops it to its content and
       * then keeps its aspect ratio.
       */
      public final boolean fixedSize;
      public final int position;

      public LoadRequest(String path, boolean fixedSize, int position) {
        this.path = path;
        this.fixedSize = fixedSize;
        this.position = position;
      }
    }

    public class RequestCallback implements Handler.Callback {

      public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
          final T token = (T) msg.obj;
          ImageLoaderThread<T> loaderThread = ImageLoaderThread.this;
          try {
            LoadRequest request = (LoadRequest) pendingRequests.get(token);
            if (request != null) {
              Bitmap bitmap = cache.get(request.path);

              if (bitmap == null) {
                Context context = contextRef.get();

                if (context != null) {
                  // Images are decoded at up to 800 by 800 before any resizing.
                  bitmap = AppUtils.loadPartImage(context, request.path, 800, 800,
                          MainActivity.screenOrientation, true, true);

                  if (bitmap != null) {
                    if (request.fixedSize) {
                      bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } else if (bitmap.getWidth() > 0 || bitmap.getHeight() > 0) {
                      bitmap = AppUtils.cropToContent(bitmap);
                      // Cropped images under 100 pixels on both sides keep their size. For a
                      // target of 200 by 150, an image of 400 by 300 gives rt 2, so it becomes 200
                      // by 150; a square image takes neither branch and is stretched to 200 by
                      // 150.
                      if (bitmap != null && (bitmap.getHeight() >= 100 || bitmap.getWidth() >= 100)) {
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();
                        int nh = height;
                        int nw = width;
                        if (bw > bh) {
                          float rt = (float) bw / (float) width;
                          nw = width;
                          nh = (int) ((float) bh / rt);
                        } else if (bh > bw) {
                          float rt = (float) bh / (float) height;
                          nh = height;
                          nw = (int) ((float) bw / rt);
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
                      }
                    }

                    if (bitmap != null) {
                      cache.putIfAbsent(request.path, bitmap);
                    }
                  }
                }
              }

              // A request is posted even when its bitmap is null, so the listener still receives
              // the position.
              resultHandler.post(new DeliverBitmapTask(loaderThread, (T) token, request, bitmap));
            }
          } catch (OutOfMemoryError e) {
            // the image is skipped when memory runs out
          }
        }
        // Any other message is also marked handled.
        return true;
      }
    }
  }
