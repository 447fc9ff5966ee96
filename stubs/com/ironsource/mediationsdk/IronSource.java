// Stand-in for the IronSource mediation SDK's IronSource facade (not the real SDK): only the
// activity lifecycle calls MainActivity makes, which have nothing to do here.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
