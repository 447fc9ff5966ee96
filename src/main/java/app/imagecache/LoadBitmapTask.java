package app.imagecache;

import a.b.k.k;

import android.content.Context;
import android.graphics.Bitmap;

import albetra.core.MainActivity;

public class LoadBitmapTask implements Runnable {

  public final ImageRequest request;

  public LoadBitmapTask(ImageRequest request) {
    this.request = request;
  }

  @Override
  public void run() {
    Bitmap bitmap = request.cache.get2(request.cacheKey);
    Context context = request.contextRef.get();

    // Decoding only happens on a cache miss and while the context is still alive.
    if (context != null && bitmap == null) {
      bitmap = k.i.a(context, request.parts,
              k.i.a(context, 160f), k.i.a(context, 160f),
              MainActivity.screenOrientation);
      if (bitmap != null) {
        request.cache.put2(request.cacheKey, bitmap);
      }
    }

    // A cancelled request skips posting, but a bitmap already decoded stays cached for later
    // requests.
    if (!request.cancelled) {
      request.handlerHolder.handler.post(new ShowBitmapTask(request, bitmap));
    }
  }
}
