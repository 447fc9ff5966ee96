// Stand-in for the Play Billing library's Callable that queries SKU details (not the real library). Answers from the
// test's FakeStore and delivers to the listener on the main looper.
package c.a.a.a;

import com.android.billingclient.api.FakeStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class e0 implements Callable<Void> {

    final d client;

    final String skuType;

    final List<String> skus;

    final n listener;

    public e0(d client, String skuType, List<String> skus, String unused, n listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        final List<l> skuDetailsList = new ArrayList<>();
        for (String json : FakeStore.skuDetails(skuType, skus)) {
            skuDetailsList.add(new l(json));
        }
        client.handler.post(new Runnable() {

            @Override
            public void run() {
                listener.a(y.l, skuDetailsList);
            }
        });
        return null;
    }
}
