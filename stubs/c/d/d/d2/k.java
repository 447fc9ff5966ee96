// Stand-in for the IronSource mediation SDK's InterstitialListener (obfuscated c.d.d.d2.k; not the
// real SDK).
package c.d.d.d2;

public interface k {

    /** The interstitial could not be shown. */
    void b(c.d.d.b2.c_2 error);

    /** An interstitial is loaded and ready. */
    void c();

    /** The interstitial opened. */
    void b();

    /** The interstitial was shown successfully. */
    void d();

    /** The interstitial closed. */
    void a();

    /** The interstitial was clicked. */
    void e();

    /** The interstitial failed to load. */
    void a(c.d.d.b2.c_2 error);
}
