/*
 * Sends a product details query to the billing client and stores each returned item in
 * billingManager.skuDetails. Every outcome goes through one listener: a success, a refusal from
 * the client and bad input all end in the same callback, which then either runs onComplete or
 * tells the manager listener when the map is still empty. The request must have its type and list
 * set before run is called.
 */
package app.ads.billing;

import android.text.TextUtils;

import c.a.a.a.e0;
import c.a.a.a.f0;
import c.a.a.a.l;
import c.a.a.a.m;
import c.a.a.a.n;
import c.a.a.a.y;

import java.util.List;

  public class QueryPurchasesTask implements Runnable {

    public final BillingManager billingManager;
    public final m request;
    public final Runnable onComplete;

    public QueryPurchasesTask(BillingManager billingManager, m request, String s_type, Runnable onComplete) {
      this.billingManager = billingManager;
      this.request = request;
      this.onComplete = onComplete;
    }

    @Override
    public void run() {
      if (billingManager.billingClient != null) {

        m client = request;

          // A missing field throws at once rather than being reported through the listener.
          if (client.a == null) {
            throw new IllegalArgumentException("SKU type must be set");
          }
          if (client.b == null) {
            throw new IllegalArgumentException("SKUs list must be set");
          }

          final String skuType = client.a;
          List<String> skusList = client.b;
          n listener = new n() {
            @Override
            public void a(c.a.a.a.g billingResult,
                          List<l> skuDetailsList) {
              // Only a result code of 0 stores anything, and each item is keyed by skuDetails.b().
              if(billingResult.a == 0) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                  for (l skuDetails : skuDetailsList) {
                    billingManager.skuDetails.put(skuDetails.b(), skuDetails);
                  }
                }
              }

              // onComplete runs whatever the result; without it, the manager listener is told only
              // when the map is empty, for example after a first query that failed.
              if(onComplete != null) {
                onComplete.run();
              } else if(billingManager.skuDetails.size() == 0) {
                if(billingManager.listener != null) {
                  billingManager.listener.onPurchasesUpdated();
                }
              }

            }
          };

          c.a.a.a.d clientImpl = (c.a.a.a.d) billingManager.billingClient;

          // Each failure branch below calls the listener itself with a null list, so the map stays
          // unchanged and only the completion logic runs.
          if (!clientImpl.a()) {
            listener.a(y.m, null);
          } else if (TextUtils.isEmpty(skuType)) {
            c.b.b.c.e.e.b_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.a(y.g_2, null);
          } else if (skusList == null) {
            c.b.b.c.e.e.b_2.b("BillingClient", "Please fix the input params. The list of SKUs can't be empty.");
            listener.a(y.f, null);
          } else {
            boolean clientFlag = clientImpl.o;
            // A null return from scheduling reports clientImpl.b() with a null list.
            if(clientImpl.a(new e0(clientImpl, skuType, skusList, null, listener), 30000L, new f0(listener)) == null)
              listener.a(clientImpl.b(), null);
          }

      }
    }
  }
