// Stand-in for the Play Billing library's Callable that acknowledges a purchase (not the real library). Answers OK
// on the main looper.
package c.a.a.a;

import java.util.concurrent.Callable;

public class j0 implements Callable<Void> {

    final d client;

    final b_2 listener;

    public j0(d client, a_2 params, b_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.handler.post(new Runnable() {

            @Override
            public void run() {
                listener.a(y.l);
            }
        });
        return null;
    }
}
