// Stand-in for the Play Billing library's AcknowledgePurchaseParams (not the real library): a plain data holder.
package c.a.a.a;

public class a_2 {

    // purchase token
    public String a;

    public a_2(Object unused) {
    }
}
