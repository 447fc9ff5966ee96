// Stand-in for the Play Billing library's PurchasesUpdatedListener (not the real library).
package c.a.a.a;

import java.util.List;

public interface k {

    void a(g billingResult, List<j> purchases);
}
