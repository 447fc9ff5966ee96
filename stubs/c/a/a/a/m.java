// Stand-in for the Play Billing library's SkuDetailsParams (not the real library): a plain data holder.
package c.a.a.a;

import java.util.List;

public class m {

    // SKU type ("inapp" or "subs")
    public String a;

    // SKUs
    public List<String> b;

    public m(Object unused) {
    }
}
