// Stand-in for the Play Billing library's SKU-query timeout (not the real library): answers SERVICE_TIMEOUT.
package c.a.a.a;

public class f0 implements Runnable {

    final n listener;

    public f0(n listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.n, null);
    }
}
