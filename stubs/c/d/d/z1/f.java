// Stand-in for the IronSource mediation SDK's rewarded video events manager (obfuscated c.d.d.z1.f;
// not the real SDK): events are dropped.
package c.d.d.z1;

public class f {

    private static final f instance = new f();

    public static f e() {
        return instance;
    }

    public void d(c.d.c.b_2 event) {
    }
}
