// Stand-in for static methods that R8 merged into one class (obfuscated c.d.a.a_2; not the real
// libraries): three from the IronSource mediation SDK (loadInterstitial, destroyBanner, the
// init-failed error builder) and Android-Image-Cropper's CropImage.activity(Uri).
package c.d.a;

import android.net.Uri;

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

    /** Android-Image-Cropper CropImage.activity(Uri): a crop builder for that image. */
    public static c.g.a.a.e a(Uri source) {
        return new c.g.a.a.e(source);
    }
}
