/*
 * Puts a finished bitmap into a banner holder's image view and makes it visible; because it
 * touches views, it must run on the UI thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ShowBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final BannerAdapter.BannerViewHolder holder;

    public ShowBitmapTask(BannerAdapter.BannerViewHolder holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView thumbnail = this.holder.thumbnail;
        // Does nothing if the holder has no thumbnail view.
        if (thumbnail != null) {
            thumbnail.setImageBitmap(this.bitmap);
            // This undoes the GONE that binding sets while the image is still pending.
            this.holder.thumbnail.setVisibility(View.VISIBLE);
        }
    }
}
