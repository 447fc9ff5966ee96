/*
 * Finishes one non-consumable purchase by sending its token to the billing client for
 * acknowledgement and logging the outcome. The result is only logged, so a failed acknowledgement
 * is not retried here.
 */
package app.ads.billing;

import android.text.TextUtils;
import android.util.Log;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.d;
import c.a.a.a.g;
import c.a.a.a.j;
import c.a.a.a.j0;
import c.a.a.a.n0;
import c.a.a.a.y;

public class PurchaseAcknowledger implements Runnable {

    private static final String TAG = "BillingManager";

    public final BillingManager manager;
    public final j purchase;

    public PurchaseAcknowledger(
            BillingManager manager,
            j purchase
    ) {

        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run() {

        // A purchase with a null token throws instead of reaching the client.
        if (manager.billingClient != null) {

            // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
            String purchaseToken = purchase.a();

            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            a_2 params = new a_2(null);
            params.a = purchaseToken;

            // On code 0 it logs the code; otherwise it logs field b of the result.
            b_2 listener = new b_2() {

                @Override
                public void a(g billingResult) {

                    if (billingResult.a == 0) {

                        Log.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.a);

                    } else {

                        Log.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.b);
                    }
                }
            };

            d client = (d) manager.billingClient;

            // Checked in order: connection, non-empty token, then client.l. The first failing
            // check reports a fixed result and stops. Otherwise the request is submitted with a
            // 30000 ms limit and n0 as the timeout handler, and if submission returns null the
            // listener gets client.b().
            if (!client.a()) {
                listener.a(y.m);
            } else if (TextUtils.isEmpty(params.a)) {
                c.b.b.c.e.e.b_2.b("BillingClient", "Please provide a valid purchase token.");
                listener.a(y.j);
            } else if (!client.l) {
                listener.a(y.b);
            } else if (client.a(new j0(client, params, listener), 30000L, new n0(listener)) == null) {
                listener.a(client.b());
            }
        }
    }
}
