// Stand-in for the IronSource mediation SDK's interstitial listener registry (obfuscated c.d.d.e0;
// not the real SDK): keeps the listener; ad events go through c.d.d.o0's g_2.
package c.d.d;

public class e0 {

    private static final e0 instance = new e0();

    private c.d.d.d2.k listener;

    public static e0 f() {
        return instance;
    }

    public void a(c.d.d.d2.k listener) {
        this.listener = listener;
    }
}
