package app.ads.billing;

import android.util.Log;

import c.a.a.a.i;

  /**
   * Billing callback informed of a consumption operation on a single purchase; logs the result.
   */

  public class ConsumeListener implements i {

    public ConsumeListener(BillingManager billingManager) {
    }

    @Override
    public void a(c.a.a.a.g result, String purchaseToken) {
      // A code of 0 is success; any other value logs the result's message instead of the token.
      if (result.a == 0) {
        Log.i("BillingManager", "onConsumeResponse, Purchase Token: " + purchaseToken);
      } else {
        Log.i("BillingManager", "onConsumeResponse: " + result.b);
      }
    }
  }
