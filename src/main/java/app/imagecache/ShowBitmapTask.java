/*
 * Runs on the handler thread to set the rendered bitmap on the image view, if the view still
 * exists.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

  public class ShowBitmapTask implements Runnable {

    public final ImageRequest request;
    public final Bitmap bitmap;

    public ShowBitmapTask(ImageRequest request, Bitmap bitmap) {
      this.request = request;
      this.bitmap = bitmap;
    }

    @Override
    public void run() {
      ImageView imageView = request.imageView.get();
      if (imageView != null) {
        // A null bitmap leaves whatever the view already shows.
        if (bitmap != null) {
          imageView.setImageBitmap(bitmap);
        }
      }
    }
  }
