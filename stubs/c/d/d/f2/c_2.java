// Stand-in for the IronSource mediation SDK's ContextProvider (obfuscated c.d.d.f2.c_2; not the real
// SDK): holds the current activity.
package c.d.d.f2;

import android.app.Activity;

public class c_2 {

    private static final c_2 instance = new c_2();

    public Activity a;

    public static c_2 b() {
        return instance;
    }
}
