// Stand-in for the IronSource mediation SDK's ISBannerSize (obfuscated c.d.d.x; not the real SDK):
// only the standard banner size.
package c.d.d;

public class x {

    public static final x c = new x();
}
