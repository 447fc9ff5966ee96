/*
 * Builds a product query for the "inapp" type from the InAppProducts list and runs it through
 * QueryPurchasesTask, either at once or after the manager connects.
 */
package app.ads.billing;

import c.a.a.a.m;

import java.util.ArrayList;
import java.util.List;

  public class QueryInAppTask implements Runnable {

    public final BillingManager billingManager;

    public QueryInAppTask(BillingManager billingManager) {
      this.billingManager = billingManager;
    }

    @Override
    public void run() {
        String skuType = "inapp";
        List<String> skuList = InAppProducts.getProducts(skuType);

        m params = new m(null);
        // The product list is copied, so later changes to the InAppProducts list do not reach a
        // query that has already been built.
        params.b = new ArrayList<>(skuList);
        params.a = skuType;

        // onComplete is null here, so the task falls back to notifying the manager listener when
        // no product details end up stored.
        QueryPurchasesTask task = new QueryPurchasesTask(billingManager, params, skuType, null);
        // Without a connection the query is handed to startConnection to run later.
        if (billingManager.isReady) {
          task.run();
        } else {
          billingManager.startConnection(task);
        }
    }

  }
