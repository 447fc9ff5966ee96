// Stand-in for the IronSource mediation SDK's interstitial events manager (obfuscated c.d.d.z1.c_2;
// not the real SDK): events are dropped.
package c.d.d.z1;

public class c_2 {

    private static final c_2 instance = new c_2();

    public static c_2 e() {
        return instance;
    }

    public void d(c.d.c.b_2 event) {
    }
}
