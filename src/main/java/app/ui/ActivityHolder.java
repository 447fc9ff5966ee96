package app.ui;

import albetra.core.MainActivity;

/**
 * Ad host of AdController. AdController casts to it to show its banner on activity.
 */
public abstract class ActivityHolder implements AdController.AdHost {

    public final MainActivity activity;

    /**
     * Keeps activity for AdController. Subclasses supply the host methods.
     */
    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
