package c.f.a;

import android.os.Handler;

/**
 * Holds the main-thread Handler that results are posted to.
 */
public class b_2 {

    public final Handler handler;

    public b_2(Handler handler) {
        this.handler = handler;
    }
}
