package app.ui;

import android.content.Context;
import android.widget.ImageView;

import albetra.core.model.ImagePart;

import app.imagecache.LruBitmapCache;

import c.f.a.a_2;
import c.f.a.b_2;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadRequest {

    public static interface LoadCallback {}

    public a_2 source;
    public LoadCallback callback;
    public b_2 target;
    public int sampleSize;
    public int landscapeSize;
    public int portraitSize;
    public int orientation;
    public WeakReference<Context> contextRef;
    public List<ImagePart> parts;
    public WeakReference<ImageView> imageViewRef;
    public LruBitmapCache cache;
    public boolean cancelled = false;

    public LoadRequest(a_2 source, b_2 target) {
        this.source = source;
        this.target = target;
    }

}
