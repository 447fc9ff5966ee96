package albetra.core;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.ImageLoaderThread;
import app.ui.ItemListAdapter;

/**
 * Puts a thumbnail loaded by the ImageLoaderThread into the category or item view that asked for
 * it, if the view still shows the same position.
 */
public class MainActivityImageLoadListener implements ImageLoaderThread.Listener<RecyclerView.ViewHolder> {

    public final MainActivity mainActivity;

    public MainActivityImageLoadListener(MainActivity mainActivity) {
        // The same listener serves both the category list and the item list.
        this.mainActivity = mainActivity;
    }

    @Override
    public void onImageLoaded(RecyclerView.ViewHolder holder, Bitmap bitmap, int position) {
        // A recycled view now shows another position, so the bitmap is dropped.
        if (bitmap == null || holder.getAdapterPosition() != position) {
            return;
        }
        // Holder types other than these two are ignored. Both of these expose itemImage.
        if (holder instanceof ItemListAdapter.CategoryViewHolder) {
            ((ItemListAdapter.CategoryViewHolder) holder).itemImage.setImageBitmap(bitmap);
        } else if (holder instanceof ItemListAdapter.ItemViewHolder) {
            ((ItemListAdapter.ItemViewHolder) holder).itemImage.setImageBitmap(bitmap);
        }
    }
}
