package app.ui;

import android.view.View;

import albetra.core.MainActivity;

/**
 * Gallery button. It switches to screen 2 and puts a fresh SavedAdapter over activity.savedImages
 * and imageCache, with a listener that the slot click listeners cast back to reach the activity.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public GalleryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Screen id 2 must be set before applyScreenVisibility, which reads currentScreen to pick
     * visible layouts.
     */
    @Override
    public void onClick(View v) {
        // set current screen
        activity.currentScreen = 2;
        // update layout visibility for the current screen
        activity.applyScreenVisibility();
        // show saved items with adapter listener
        SavedAdapter savedAdapter = new SavedAdapter(activity.savedImages, activity.imageCache, new MainActivitySavedListener(activity));
        // A new adapter is built on each click, so the gallery shows savedList as it is at that
        // moment.
        activity.galleryRecyclerView.setAdapter(savedAdapter);
    }
}
