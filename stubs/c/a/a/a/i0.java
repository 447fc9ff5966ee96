// Stand-in for the Play Billing library's Callable that consumes a purchase (not the real library). The test's
// FakeStore drops the purchase (OK) or does not own it (ITEM_NOT_OWNED); delivered on the main looper.
package c.a.a.a;

import com.android.billingclient.api.FakeStore;

import java.util.concurrent.Callable;

public class i0 implements Callable<Void> {

    final d client;

    final h params;

    final i listener;

    public i0(d client, h params, i listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final int responseCode = FakeStore.consume(params.a);
        client.handler.post(new Runnable() {

            @Override
            public void run() {
                listener.a(responseCode == 0 ? y.l : y.a(responseCode, "Item not owned."), params.a);
            }
        });
        return null;
    }
}
