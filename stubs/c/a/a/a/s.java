// Stand-in for the Play Billing library's Callable that asks the store for the plain buy intent (not the real library).
// Answers from the test's FakeStore: RESPONSE_CODE and BUY_INTENT.
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.FakeStore;

import java.util.concurrent.Callable;

public class s implements Callable<Bundle> {

    final d client;

    final l skuDetails;

    public s(d client, l skuDetails, String skuType) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return FakeStore.buyIntent(client.e, skuDetails.b());
    }
}
