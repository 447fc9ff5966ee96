/*
 * Hands the token of one purchase to the billing client and reports back through the given
 * listener when the client will not take the request. The whole run is skipped when billingManager
 * has no client.
 */
package app.ads.billing;

import c.a.a.a.h;
import c.a.a.a.h0;
import c.a.a.a.i;
import c.a.a.a.i0;
import c.a.a.a.j;
import c.a.a.a.y;

  public class ConsumeTask implements Runnable {

    public final BillingManager billingManager;
    public final j purchase;
    public final i listener;

    public ConsumeTask(BillingManager billingManager,  j purchase, i listener) {
      this.billingManager = billingManager;
      this.purchase = purchase;
      this.listener = listener;
    }

    @Override
    public void run() {
      if (billingManager.billingClient != null) {
        c.a.a.a.j item = purchase;

        String token = item.a();
        // A null token throws before the client is touched, so the listener is never called in
        // that case.
        if (token == null) {
          throw new IllegalArgumentException("Purchase token must be set");
        }
        h params = new h(null);
        params.a = token;

        c.a.a.a.d clientImpl = (c.a.a.a.d) billingManager.billingClient;
        // When clientImpl.a() returns false the request is not scheduled and the listener gets y.m
        // together with the token.
        if (!clientImpl.a()) {
          listener.a(y.m, params.a);
        } else if (clientImpl.a(new i0(clientImpl, params, listener), 30000L, new h0(listener, params)) == null) {
          listener.a(clientImpl.b(), params.a);
        }
      }
    }
  }
