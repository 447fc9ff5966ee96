// Stand-in for the IronSource mediation SDK's BannerListener (obfuscated c.d.d.d2.a_2; not the real
// SDK). The stand-in never loads a banner, so neither method is called by it.
package c.d.d.d2;

public interface a_2 {

    /** The banner failed to load. */
    void a(c.d.d.b2.c_2 error);

    /** The banner loaded. */
    default void a() {
    }
}
