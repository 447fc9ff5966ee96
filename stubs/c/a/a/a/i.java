// Stand-in for the Play Billing library's ConsumeResponseListener (not the real library).
package c.a.a.a;

public interface i {

    void a(g billingResult, String purchaseToken);
}
