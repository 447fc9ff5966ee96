// Stand-in for the Play Billing library's ConsumeParams (not the real library): a plain data holder.
package c.a.a.a;

public class h {

    // purchase token
    public String a;

    public h(Object unused) {
    }
}
