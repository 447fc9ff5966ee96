// Stand-in for the IronSource mediation SDK's interstitial callback holder (obfuscated c.d.d.o; not
// the real SDK): keeps the listener; ad events go through c.d.d.o0's g_2.
package c.d.d;

public class o {

    private static final o instance = new o();

    public c.d.d.d2.k c_4;

    public static o b() {
        return instance;
    }
}
