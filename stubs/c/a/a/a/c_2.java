// Stand-in for the Play Billing library's BillingClient (not the real library): the obfuscated abstract client.
package c.a.a.a;

import com.android.billingclient.api.BillingClient;

public abstract class c_2 extends BillingClient {

    // isReady
    public abstract boolean a();

    // queryPurchases
    public abstract j.a_2 a(String skuType);
}
