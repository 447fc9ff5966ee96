/*
 * Carries the MainActivity for PurchaseListAdapter.PurchaseCallbacks; the class itself holds only
 * that reference.
 */
package app.ui;

import albetra.core.MainActivity;

public class MainPurchaseCallbacks implements PurchaseListAdapter.PurchaseCallbacks {
    public final MainActivity activity;

    public MainPurchaseCallbacks(MainActivity activity) {
        this.activity = activity;
    }
}
