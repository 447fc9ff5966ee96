// Stand-in for the IronSource mediation SDK's rewarded video listener registry (obfuscated c.d.d.o1;
// not the real SDK): keeps the listener; ad events go through c.d.d.o0's g_2.
package c.d.d;

public class o1 {

    private static final o1 instance = new o1();

    private c.d.d.d2.q listener;

    public static o1 c() {
        return instance;
    }

    public void a(c.d.d.d2.q listener) {
        this.listener = listener;
    }
}
