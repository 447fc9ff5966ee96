/*
 * Shows saved avatar slots in a RecyclerView; each slot is a list of image parts, and an empty
 * list marks a free slot. Free slots show an add icon and save into the slot when tapped. Filled
 * slots build a preview in the background through an ImageRequest run by LoadBitmapTask, using the
 * shared LruBitmapCache, and load or delete the slot when tapped. updateSlot replaces one slot and
 * rebinds it, and onViewRecycled flags a holder's pending request as cancelled.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import albetra.core.App;
import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.imagecache.ImageRequest;
import app.imagecache.LoadBitmapTask;
import app.imagecache.LruBitmapCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SavedAdapter extends RecyclerView.Adapter {
    /**
     * A copy of the caller's list; only the outer list is copied, so the part lists inside are
     * shared until updateSlot replaces one.
     */
    public List<List<ImagePart>> items;
    public SavedListener listener;
    /**
     * Bitmap cache handed to every preview request.
     */
    public LruBitmapCache callback;

    public interface SavedListener {
    }

    public class SavedViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listeners of this holder
        public final SavedAdapter adapter;
        public ImageView deleteButton;
        public ImageView imageView;
        /**
         * The latest preview request started for this holder, kept so that onViewRecycled can flag
         * it.
         */
        public ImageRequest task;

        public SavedViewHolder(View itemView) {
            super(itemView);
            this.adapter = SavedAdapter.this;
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_saved_delete);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_saved_image);
        }
    }

    public SavedAdapter(List<List<ImagePart>> items, LruBitmapCache callback, SavedListener listener) {
        this.items = new ArrayList(items);
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavedViewHolder savedViewHolder = (SavedViewHolder) holder;
        int i = position;
        List<ImagePart> parts = this.items.get(i);
        Context context = savedViewHolder.imageView.getContext();
        if (parts.size() == 0) {
            savedViewHolder.imageView.setBackgroundResource(R.drawable.saved_bg);
            ImageView imageView = savedViewHolder.imageView;
            Resources resources = context.getResources();
            int drawableId = R.drawable.ic_add;
            Resources.Theme theme = context.getTheme();
            imageView.setImageDrawable(VectorDrawableCompat.create(resources, drawableId, theme));
            // A free slot offers nothing to delete.
            savedViewHolder.deleteButton.setVisibility(View.GONE);
            savedViewHolder.imageView.setOnClickListener(new SaveToSlotClickListener(savedViewHolder));
        } else {
            // Clearing the background and bitmap first keeps a reused holder from showing the old
            // slot while the new preview loads.
            savedViewHolder.imageView.setBackground(null);
            savedViewHolder.imageView.setImageBitmap(null);
            savedViewHolder.deleteButton.setVisibility(View.VISIBLE);
            savedViewHolder.deleteButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_saved_delete, context.getTheme()));
            StringBuilder key = new StringBuilder();
            // Concatenating the part image names makes the key depend on exactly which parts the
            // slot holds and in what order.
            for (ImagePart part : parts) {
                key.append(part.getImageName());
            }
            ImageRequest task = new ImageRequest(App.executors, App.mainThreadExecutor);
            savedViewHolder.task = task;
            // Example: parts "hair1" and "eyes2" at position 3 give the key "hair1eyes2_3".
            String cacheKey = key + "_" + savedViewHolder.getAdapterPosition();
            ImageView imageView = savedViewHolder.imageView;
            LruBitmapCache bitmapCache = savedViewHolder.adapter.callback;
            // Weak references let the view and context be collected while the load is pending.
            task.imageView = new WeakReference<>(imageView);
            task.contextRef = new WeakReference<>(imageView.getContext());
            task.cache = bitmapCache;
            // The request gets its own copy of the parts, so later edits to the slot list do not
            // change an image already being built.
            task.parts = new ArrayList<>(parts);
            task.cacheKey = cacheKey;
            task.source.executor.execute(new LoadBitmapTask(task));
            savedViewHolder.imageView.setOnClickListener(new LoadSlotClickListener(savedViewHolder, parts));
        }
        // The delete listener is set for both kinds of slot, though the button is hidden on free
        // ones.
        savedViewHolder.deleteButton.setOnClickListener(new DeleteSlotClickListener(savedViewHolder, parts));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateSlot(int i, List<ImagePart> parts) {
        // Stores a copy and rebinds the row, which creates new click listeners that hold the new
        // list.
        this.items.set(i, new ArrayList(parts));
        notifyItemChanged(i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ImageRequest task = ((SavedViewHolder) holder).task;
        if (task != null) {
            // This only sets the flag; nothing here stops a load that is already running.
            task.cancelled = true;
        }
    }
}
