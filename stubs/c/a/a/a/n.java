// Stand-in for the Play Billing library's SkuDetailsResponseListener (not the real library).
package c.a.a.a;

import java.util.List;

public interface n {

    void a(g billingResult, List<l> skuDetailsList);
}
