// Stand-in for the Play Billing library's BillingClientStateListener (not the real library): told the result of the setup.
package c.a.a.a;

public interface e {

    void a(g billingResult);
}
