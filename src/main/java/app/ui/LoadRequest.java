/*
 * Mutable holder of the parameters for one image load: source and target holders, decode size and
 * orientation values, the parts to compose, a cache and weak references to the context and target
 * view. The constructor sets only source and target; the caller assigns the other fields.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;

import albetra.core.model.ImagePart;

import app.imagecache.LruBitmapCache;
import app.loader.ExecutorHolder;
import app.loader.HandlerHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadRequest {

    public static interface LoadCallback {}

    public ExecutorHolder source;
    public LoadCallback callback;
    public HandlerHolder target;
    public int sampleSize;
    public int width;
    public int height;
    public int orientation;
    public WeakReference<Context> contextRef;
    public List<ImagePart> parts;
    /**
     * Weak so a pending load does not keep the view alive; BitmapUpdater checks it for null before
     * use.
     */
    public WeakReference<ImageView> imageViewRef;
    public LruBitmapCache cache;
    /**
     * Starts false for each new request.
     */
    public boolean cancelled = false;

    public LoadRequest(ExecutorHolder source, HandlerHolder target) {
        this.source = source;
        this.target = target;
    }

}
