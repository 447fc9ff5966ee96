/*
 * Removes a saved slot when its delete button is tapped, passing the list bound to the holder to
 * MainActivity.removeSavedSlot.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import java.util.List;

public class DeleteSlotClickListener implements View.OnClickListener {
    public final List list;
    public final SavedAdapter.SavedViewHolder holder;

    public DeleteSlotClickListener(SavedAdapter.SavedViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        SavedAdapter.SavedListener listener = this.holder.adapter.listener;
        // The position is read at click time; RecyclerView reports -1 when the holder no longer
        // has an adapter position, and that value is passed on unchanged.
        int position = this.holder.getAdapterPosition();
        // The adapter's listener must be a MainActivitySavedListener, or this cast throws.
        MainActivity.removeSavedSlot(((MainActivitySavedListener) listener).activity, position, this.list);
    }
}
