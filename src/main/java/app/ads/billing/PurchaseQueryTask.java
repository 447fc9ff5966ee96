/*
 * Reads the owned in-app purchases and, when subscriptions are supported, the owned subscriptions.
 * It merges them into one list and passes that list to processPurchases.
 */
package app.ads.billing;

import android.util.Log;

import c.a.a.a.j;

import java.util.ArrayList;

public class PurchaseQueryTask implements Runnable {

    private static final String TAG = "BillingManager";

    public final BillingManager manager;

    public PurchaseQueryTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        if (manager.billingClient != null) {

            // Cleared before querying, so after this run the manager's list holds only what the
            // query returns.
            manager.purchases = new ArrayList<>();

            j.a_2 res = manager.billingClient.a("inapp");

            // This check may also show the subscription-not-supported error through the listener.
            if (manager.areSubscriptionsSupported2()) {

                j.a_2 res2 = manager.billingClient.a("subs");

                // Subscriptions are merged only when their code is 0 and the in-app list exists;
                // otherwise only the in-app purchases are processed.
                if (res2.a != null) {

                    Log.i(TAG, "Querying subscriptions result code: " + res2.b.a + " res: " + res2.a.size());

                    if (res2.b.a == 0) {

                        if (res.a != null) {
                            res.a.addAll(res2.a);
                        } else {
                            Log.i(TAG, "Got an error response trying to query subscription purchases");
                        }

                    } else {
                        Log.i(TAG, "Got an error response trying to query subscription purchases");
                    }
                }

            } else if (res.b.a != 0) {

                Log.i(TAG, "queryPurchases() got an error response code: " + res.b.a);

            } else {
                Log.i(TAG, "Skipped subscription purchases query since they are not supported");
            }

            // A null in-app list skips processing entirely, even when subscriptions came back.
            if (res.a != null) {

                Log.i(TAG, "Local Query Purchase List Size: " + res.a.size());

                manager.processPurchases(res.a);
            }
        }
    }
}
