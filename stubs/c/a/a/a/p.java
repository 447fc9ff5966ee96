// Stand-in for the Play Billing library's Callable that asks the store for the buy intent for a subscription update (not the real library).
// Answers from the test's FakeStore: RESPONSE_CODE and BUY_INTENT.
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.FakeStore;

import java.util.concurrent.Callable;

public class p implements Callable<Bundle> {

    final d client;

    final l skuDetails;

    public p(d client, f params, l skuDetails) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return FakeStore.buyIntent(client.e, skuDetails.b());
    }
}
