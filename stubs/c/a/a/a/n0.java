// Stand-in for the Play Billing library's acknowledge timeout (not the real library): answers SERVICE_TIMEOUT.
package c.a.a.a;

public class n0 implements Runnable {

    final b_2 listener;

    public n0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.n);
    }
}
