// Stand-in for the IronSource mediation SDK's IronSourceBannerLayout (obfuscated c.d.d.n0; not the
// real SDK): an empty FrameLayout that holds its banner listener. No banner is ever loaded into it.
package c.d.d;

import android.app.Activity;
import android.widget.FrameLayout;

public class n0 extends FrameLayout {

    public c.d.d.d2.a_2 g;

    public n0(Activity activity, x size) {
        super(activity);
    }

    public void setBannerListener(c.d.d.d2.a_2 listener) {
        g = listener;
    }
}
