// Stand-in for static methods that R8 merged into one class (obfuscated c.d.a.a_2; not the real
// SDK): three from the IronSource mediation SDK (loadInterstitial, destroyBanner, the
// init-failed error builder).
package c.d.a;

public class a_2 {

    /** IronSource loadInterstitial: offline nothing loads, and no failure is reported either. */
    public static void b() {
    }

    /** IronSource destroyBanner. */
    public static void a(c.d.d.n0 banner) {
        banner.removeAllViews();
    }

    /** IronSource's error for a call made before the ad unit finished initializing. */
    public static c.d.d.b2.c_2 a(String message, String adUnit) {
        return new c.d.d.b2.c_2(508, adUnit + " init failed: " + message);
    }
}
