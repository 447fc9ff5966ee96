package app.ui;

import android.view.View;

import albetra.core.MainActivity;

import java.util.List;

/**
 * Filled-slot click: restores the avatar from the slot's parts.
 */
public class LoadSlotClickListener implements View.OnClickListener {
    public final List list;
    public final SavedAdapter.SavedViewHolder holder;

    /**
     * list holds the slot's parts and goes to loadSavedParts unchanged. The holder only supplies
     * the activity, through its adapter's listener.
     */
    public LoadSlotClickListener(SavedAdapter.SavedViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        SavedAdapter.SavedListener listener = this.holder.adapter.listener;
        // The list was captured when the slot was bound, so a later updateSlot is not reflected
        // here.
        MainActivity.loadSavedParts(((MainActivitySavedListener) listener).activity, this.list);
    }
}
