package app.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

  /**
   * Thread safe. But we add and get from different threads
   */

  public class LruBitmapCache extends LruCache<String, Bitmap> {

    /**
     * maxSize is in kilobytes, matching sizeOf.
     */
    public LruBitmapCache(int maxSize) {
      super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
      // For example, a 100 by 100 ARGB_8888 bitmap is 40000 bytes and counts as 39.
      return bitmap.getByteCount() / 1024; // in KBytes
    }

    /**
     * Put only when the key is absent, so an entry already cached is kept rather than replaced.
     */
    public void putIfAbsent(String key, Bitmap data) {
      if (get(key) == null) {
        put(key, data);
      }
    }
  }
