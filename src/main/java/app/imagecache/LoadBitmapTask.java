/*
 * Renders an avatar from its parts into a 160dp square on an executor thread, caching the result,
 * then posts a ShowBitmapTask unless the request was cancelled.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import albetra.core.MainActivity;

import app.util.AppUtils;

public class LoadBitmapTask implements Runnable {

  public final ImageRequest request;

  public LoadBitmapTask(ImageRequest request) {
    this.request = request;
  }

  @Override
  public void run() {
    Bitmap bitmap = request.cache.get(request.cacheKey);
    Context context = request.contextRef.get();

    // When the context is gone and the cache misses, no rendering happens and a null bitmap is
    // still posted.
    if (context != null && bitmap == null) {
      bitmap = AppUtils.renderParts(context, request.parts,
              AppUtils.dpToPx(context, 160f), AppUtils.dpToPx(context, 160f),
              MainActivity.screenOrientation);
      if (bitmap != null) {
        request.cache.putIfAbsent(request.cacheKey, bitmap);
      }
    }

    // cancelled is read only after rendering, so a cancellation arriving during render still saves
    // the drawing step.
    if (!request.cancelled) {
      request.handlerHolder.handler.post(new ShowBitmapTask(request, bitmap));
    }
  }
}
