// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (not the real library).
package c.a.a.a;

public interface b_2 {

    void a(g billingResult);
}
