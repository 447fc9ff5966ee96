// Stand-in for the Play Billing library's consume timeout (not the real library): answers SERVICE_TIMEOUT.
package c.a.a.a;

public class h0 implements Runnable {

    final i listener;

    final h params;

    public h0(i listener, h params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(y.n, params.a);
    }
}
