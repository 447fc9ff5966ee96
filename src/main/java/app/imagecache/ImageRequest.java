package app.imagecache;

import android.content.Context;
import android.widget.ImageView;

import albetra.core.model.ImagePart;

import app.loader.ExecutorHolder;
import app.loader.HandlerHolder;

import java.lang.ref.WeakReference;
import java.util.List;

  /**
   * Request to render an avatar thumbnail from its parts into an image view.
   */

  public class ImageRequest {
    public ExecutorHolder source;

    public WeakReference<ImageView> imageView;

    //posts the result back to draw the view
    public HandlerHolder handlerHolder;

    /**
     * Checked by LoadBitmapTask before posting the result; once set, the bitmap is not shown.
     */
    public boolean cancelled = false;

    public List<ImagePart> parts;
    public String cacheKey;
    public LruBitmapCache cache;
    /**
     * Weak, so a pending request does not keep the context alive; LoadBitmapTask skips decoding
     * once it is gone.
     */
    public WeakReference<Context> contextRef;

    public ImageRequest(ExecutorHolder source, HandlerHolder handlerHolder) {
      this.source = source;
      this.handlerHolder = handlerHolder;
    }
  }
