// Stand-in for the Play Billing library's BillingFlowParams (not the real library): a plain data holder.
package c.a.a.a;

import java.util.ArrayList;

public class f {

    // a: developer id, b: account id, c: old SKU, d: old purchase token, e: profile id
    public String a, b, c, d, e;

    // proration mode
    public int f;

    // the SKUs to buy
    public ArrayList<l> g;

    // vr purchase flow
    public boolean h;

    public f(Object unused) {
    }
}
