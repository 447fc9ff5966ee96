/*
 * Backs a RecyclerView of image cells in two modes: mode 0 lists categories, any other mode lists
 * items with lock overlays. A full bind clears the cell, loads its image through the shared
 * ImageLoaderThread and highlights the cell at selectedIndex. Clicks move the selection, repaint
 * the old cell with the "update_selected" payload and report to SelectionListener. Payload binds
 * only restyle selection or lock state without reloading images. updateUnlockState reloads the
 * bought parts from PurchasePrefs and marks a newly bought entry with the "BOUGHT_ITEM" payload.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.imagecache.ImageLoaderThread;
import albetra.princesses.avatarsmaker.R;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final ImageLoaderThread<RecyclerView.ViewHolder> loader;
    public SelectionListener listener;
    public List<String> items;

    /**
     * Position of the highlighted cell; -1 while none is selected.
     */
    public int selectedIndex = -1;

    /**
     * Position of the most recently bought item, drawn with the new-bought label; -1 until a
     * purchase is reported.
     */
    public int boughtIndex = -1;

    /**
     * Names of bought parts; outside mode 1 it stays null until updateUnlockState fills it.
     */
    public List<String> unlockedItems = null;

    /**
     * 0 picks category cells, any other value item cells; it decides both layout and holder type,
     * and binds cast by it, so it must not change while holders exist.
     */
    public int mode;
    /**
     * In item mode, kind 0 keeps positions 0 to 2 from being highlighted, any other kind positions
     * 0 and 1.
     */
    public int kind;
    public boolean allUnlocked;


    /**
     * The list is copied, so later changes to the caller's list are not seen. Only mode 1 reads
     * the bought parts here.
     */
    public ItemListAdapter(List<String> items, SelectionListener listener, int mode, boolean allUnlocked, int kind, ImageLoaderThread<RecyclerView.ViewHolder> loader)
    {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.kind = kind;
        this.mode = mode;
        this.allUnlocked = allUnlocked;

        if (mode == 1)
        {
            this.items = new ArrayList<String>(items);
            unlockedItems = PurchasePrefs.instance.getBoughtParts();
        }
        else
        {
            this.items = new ArrayList<String>(items);
        }
        this.loader = loader;
    }

    public interface SelectionListener
    {
        public void onItemSelected(int position, String itemName, int index, boolean unlocked);

        public void onCategorySelected(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = null;

        if (mode == 0)
        {
            view = inflater.inflate(R.layout.image_cell_category, parent, false);
            viewHolder = new CategoryViewHolder(view);
        }
        else
        {
            view = inflater.inflate(R.layout.image_cell_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Full bind: the holder clears and reloads the whole cell.
        final String item = items.get(position);

        if (mode == 0)
        {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.bind(item, position, null, loader);
        }
        else
        {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(item, position, null, loader);
        }
    }

    /**
     * RecyclerView passes an empty payload list for a full rebind, which the holders handle like
     * the no-payload case.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads)
    {
        final String item = items.get(position);
        if (mode == 0)
        {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.bind(item, position, payloads, loader);
        }
        else
        {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(item, position, payloads, loader);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        if (holder instanceof CategoryViewHolder)
        {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
        }

        if (holder instanceof ItemViewHolder)
        {
            ItemViewHolder vh = (ItemViewHolder) holder;
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * With adRemoved, every item is treated as unlocked and ads are disabled, but no cell is
     * notified here. Otherwise the bought list is reloaded and, if tag names an item, it becomes
     * boughtIndex and both it and the previously bought cell are repainted with BOUGHT_ITEM.
     */
    public void updateUnlockState(boolean adRemoved, String tag)
    {
        if (adRemoved)
        {
            allUnlocked = true;
            AdManager.disableAds();
        }
        else
        {
            unlockedItems = PurchasePrefs.instance.getBoughtParts();
            for (String item : items)
            {
                if (item.equals(tag))
                {
                    int tmp = boughtIndex;
                    if (boughtIndex == -1) tmp = -1;
                    // indexOf returns the first match, so with duplicate names the first one is
                    // marked.
                    boughtIndex = items.indexOf(item);
                    notifyItemChanged(boughtIndex, "BOUGHT_ITEM");
                    // Repaints the earlier bought cell so its new-bought label goes away.
                    notifyItemChanged(tmp, "BOUGHT_ITEM");
                }
            }
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public final LinearLayout itemLayout;
        public final ImageView itemImage;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            itemImage = itemView.findViewById(R.id.iv_item);
        }

        public void bind(final String category, final int position, List<Object> payloads,
                         ImageLoaderThread<RecyclerView.ViewHolder> itemLoader)
        {
            // A payload bind only updates the selection background; the image and click handler
            // stay as last bound.
            if (payloads != null && payloads.size() > 0)
            {
                for (Object payload : payloads)
                {
                    if (payload.equals("update_selected"))
                    {
                        if (position == selectedIndex)
                        {
                            itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                        }
                        else itemImage.setBackground(null);
                    }
                }
            }

            else
            {
                // Cleared first so a reused cell does not show its previous image while the new
                // one loads.
                itemImage.setImageBitmap(null);

                if (position == selectedIndex)
                    itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                else itemImage.setBackground(null);

                // True for names starting with "1." or containing ".0.png": "1.3.png" gives true,
                // "2.3.png" false.
                boolean frontSide = category.indexOf("1.") == 0 || category.contains(".0.png");

                itemImage.getContext();
                itemLoader.load(this, category, frontSide, getAdapterPosition());

                itemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A new category is highlighted at once and the previously selected cell
                        // repainted; the listener is called even when the same category is clicked
                        // again.
                        ItemListAdapter adapter = getAdapter();
                        int tmp = adapter.selectedIndex;
                        if (tmp != position)
                        {
                            adapter.selectedIndex = position;
                            itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                            notifyItemChanged(tmp, "update_selected");
                        }
                        listener.onCategorySelected(position);
                    }
                });
            }
        }

        final ItemListAdapter getAdapter()
        {
            return ItemListAdapter.this;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final LinearLayout itemLayout;
        public final ImageView itemImage;

        /**
         * True when the item may be used: ads removed, packs unlocked, allUnlocked, a short list,
         * a special entry or a bought item. False shows the unlock overlay and is passed to
         * onItemSelected as its unlocked argument.
         */
        public boolean locked = false;

        public final FrameLayout unlockLayout;
        public final ImageView unlockIcon;
        public final TextView newBoughtLabel;

        /**
         * Lists under 10 entries and the three special entries always count as usable; otherwise
         * the item must be in unlockedItems, and a null list leaves it unusable. Example: 12
         * items, no preference set, unlockedItems ["4.2.png"]: "4.2.png" gets true, "4.3.png"
         * false.
         */
        public final void updateLockState(String item)
        {
            SharedPreferences preferences = PurchasePrefs.instance.prefs;
            if (preferences.getBoolean("PREF_AD_REMOVED", false) || preferences.getBoolean("PREF_UNLOCKED_PACKS", false)
                    || allUnlocked || items.size() < 10 || item.equals("image background") || item.equals("color") || item.equals("delete"))
            {
                locked = true;
            }
            else if (unlockedItems != null)
            {
                locked = false;
                for (String unlockedItem : unlockedItems)
                {
                    if (unlockedItem.equals(item))
                    {
                        locked = true;
                        break;
                    }
                }
            }
            else
            {
                locked = false;
            }

            // The most recently bought cell shows the new-bought colour and label instead of the
            // lock icon, whatever locked is.
            if (getAdapterPosition() == boughtIndex)
            {
                unlockLayout.setBackgroundColor(ContextCompat.getColor(unlockLayout.getContext(), R.color.new_bought_part));
                unlockIcon.setVisibility(View.GONE);
                newBoughtLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                unlockLayout.setBackgroundColor(locked ? Color.TRANSPARENT : ContextCompat.getColor(unlockLayout.getContext(), R.color.unlock_part));
                unlockIcon.setVisibility(locked ? View.GONE : View.VISIBLE);
                newBoughtLabel.setVisibility(View.GONE);
            }
        }

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemImage = itemView.findViewById(R.id.iv_item);

            unlockLayout = itemView.findViewById(R.id.image_unlock_layout);
            unlockIcon = itemView.findViewById(R.id.iv_unlock_market);
            newBoughtLabel = itemView.findViewById(R.id.tv_new_bought);
        }

        public void bind(final String item, final int position, List<Object> payloads,
                         ImageLoaderThread<RecyclerView.ViewHolder> itemLoader)
        {
            // update_selected restyles selection and returns at once, so a BOUGHT_ITEM after it in
            // the same list is not applied, while one before it is.
            if (payloads != null && payloads.size() > 0)
            {
                for (Object payload : payloads)
                {
                    if (payload.equals("update_selected"))
                    {
                        if (position == selectedIndex)
                        {
                            itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                        }
                        else itemImage.setBackground(null);
                        return;
                    }
                    else if (payload.equals("BOUGHT_ITEM"))
                    {
                        updateLockState(item);
                    }
                }
            }

            else
            {
                // The lock icon is set again on each full bind, since the holder may be reused for
                // another item.
                unlockIcon.setImageDrawable(VectorDrawableCompat.create(unlockIcon.getResources(), R.drawable.ic_youtube, unlockIcon.getContext().getTheme()));

                itemImage.setImageBitmap(null);

                if (position == selectedIndex)
                    itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                else itemImage.setBackground(null);

                boolean frontSide = false;

                // The three special entries get fixed vector icons and no loaded image; every
                // other name goes to the image loader.
                switch (item)
                {
                    case "image background":
                        itemImage.setImageDrawable(VectorDrawableCompat.create(itemImage.getResources(), R.drawable.ic_insert_image, itemImage.getContext().getTheme()));
                        break;
                    case "color":
                        itemImage.setImageDrawable(VectorDrawableCompat.create(itemImage.getResources(), R.drawable.ic_colors, itemImage.getContext().getTheme()));
                        break;
                    case "delete":
                        itemImage.setImageDrawable(VectorDrawableCompat.create(itemImage.getResources(), R.drawable.ic_delete, itemImage.getContext().getTheme()));
                        break;
                    default:
                        frontSide = item.indexOf("1.") == 0 || item.contains(".0.png");
                        itemImage.getContext();
                        itemLoader.load(this, item, frontSide, getAdapterPosition());

                }

                updateLockState(item);

                itemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Only usable items can become selected; unusable ones still reach
                        // onItemSelected below, with false.
                        if (locked)
                        {
                            ItemListAdapter adapter = getAdapter();
                            int tmp = adapter.selectedIndex;

                            if (adapter.kind == 0)
                            {
                                // In kind 0 the first three positions are never highlighted, in
                                // other kinds the first two; clicks on them still reach the
                                // listener.
                                if (tmp != position && position != 0 && position != 1 && position != 2)
                                {
                                    adapter.selectedIndex = position;
                                    itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                                    notifyItemChanged(tmp, "update_selected");
                                }
                            }
                            else
                            {
                                if (tmp != position && position != 0 && position != 1)
                                {
                                    adapter.selectedIndex = position;
                                    itemImage.setBackgroundResource(R.drawable.selected_list_bg);
                                    notifyItemChanged(tmp, "update_selected");
                                }
                            }
                        }

                        int index = 0;
                        int part = 0;

                        // Special entries take the part number from the fourth item, so the list
                        // needs at least four entries and the fourth must start with digits and a
                        // dot.
                        if (item.equals("color") || item.equals("delete") || item.equals("image background"))
                        {
                            String category = items.get(3);
                            String p = category.substring(0, category.indexOf("."));
                            part = Integer.parseInt(p);
                        }
                        else
                        {
                            // The part number is the text before the first dot: "12.3.png" gives
                            // 12. Names must start with digits followed by a dot, or substring or
                            // parseInt throws.
                            String p = item.substring(0, item.indexOf("."));

                            part = Integer.parseInt(p);
                        }

                        // Zero-based: part 12 gives index 11.
                        index = part - 1;

                        getAdapter().listener.onItemSelected(position, item, index, locked);
                    }
                });
            }
        }

        final ItemListAdapter getAdapter()
        {
            return ItemListAdapter.this;
        }
    }
}
