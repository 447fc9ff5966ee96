/*
 * Overwrites one saved-image slot with a copy of the current image parts, saves all slots under
 * PREF_SAVED_IMAGES, updates that slot in the gallery adapter, and closes the snackbar that
 * offered the action.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;
import albetra.core.model.ImagePart;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaveImagesClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final List<ImagePart> images;
    public final int position;
    public final Snackbar snackbar;

    public SaveImagesClickListener(MainActivity activity, List<ImagePart> images, int position, Snackbar snackbar) {
        this.activity = activity;
        this.images = images;
        this.position = position;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        // Each part is rebuilt into a new ImagePart from its name and color, so the saved slot
        // holds its own part objects, not those in images.
        ArrayList<ImagePart> copies = new ArrayList<>();
        Iterator<ImagePart> iterator = this.images.iterator();

        while (iterator.hasNext()) {
            ImagePart part = iterator.next();
            ImagePart copy = new ImagePart(part.getImageName());
            copy.setColor(part.getColor());
            copies.add(copy);
        }

        // The whole savedImages collection is saved after the slot changes, so the stored
        // preference includes the new slot.
        this.activity.savedImages.set(this.position, copies);
        PurchasePrefs.instance.saveNestedParts("PREF_SAVED_IMAGES", this.activity.savedImages);
        if (this.activity.galleryRecyclerView.getAdapter() != null) {
            ((SavedAdapter) this.activity.galleryRecyclerView.getAdapter()).updateSlot(this.position, copies);
        }

        this.snackbar.dismiss();
    }
}
