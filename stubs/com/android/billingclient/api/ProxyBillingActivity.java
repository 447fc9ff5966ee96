// Stand-in for the Play Billing library's ProxyBillingActivity (not the real library). The real one shows the Play
// Store's purchase screen from BUY_INTENT; this one takes the test FakeStore's answer for the item that the buy intent
// was asked for, and sends it to the "result_receiver" extra (which calls the PurchasesUpdatedListener).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
            Bundle result = FakeStore.buy();
            receiver.send(c.b.b.c.e.e.b_2.a(result, "ProxyBillingActivity"), result);
        }
        // Finishes at once; the library's activity waits for the purchase screen's result.
        finish();
    }
}
