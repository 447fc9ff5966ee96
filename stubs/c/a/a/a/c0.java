// Stand-in for the Play Billing library's BillingBroadcastManager (not the real library): holds the context and the
// PURCHASES_UPDATED receiver that BillingManager registers itself.
package c.a.a.a;

import android.content.Context;

public class c0 {

    public Context a;

    public d0 b;

    public c0(Context context, k listener) {
        a = context;
        b = new d0(this, listener);
    }
}
