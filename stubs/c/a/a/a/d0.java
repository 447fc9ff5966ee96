// Stand-in for the Play Billing library's purchases-updated receiver (not the real library). There is no Play Store
// to send the broadcast, so it is heeded only while a test's FakeStore is installed.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.FakeStore;

public class d0 extends BroadcastReceiver {

    public final k a;

    // registered
    public boolean b;

    public final c0 c_4;

    public d0(c0 outer, k listener) {
        c_4 = outer;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (FakeStore.isInstalled()) {
            Bundle extras = intent.getExtras();
            a.a(y.a(c.b.b.c.e.e.b_2.a(extras, "BillingBroadcastManager"), c.b.b.c.e.e.b_2.b(extras, "BillingBroadcastManager")), c.b.b.c.e.e.b_2.c(extras));
        }
    }
}
