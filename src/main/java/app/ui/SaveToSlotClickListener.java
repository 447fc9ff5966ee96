/*
 * Saves the current avatar into the tapped slot through MainActivity.saveToSlot, reading the
 * holder's position at click time.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class SaveToSlotClickListener implements View.OnClickListener {
    public final SavedAdapter.SavedViewHolder holder;

    public SaveToSlotClickListener(SavedAdapter.SavedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SavedAdapter.SavedListener listener = this.holder.adapter.listener;
        int position = this.holder.getAdapterPosition();
        // The adapter's listener must be a MainActivitySavedListener, or this cast throws.
        MainActivity.saveToSlot(((MainActivitySavedListener) listener).activity, position);
    }
}
