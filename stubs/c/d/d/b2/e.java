// Stand-in for the IronSource mediation SDK's logger manager (obfuscated c.d.d.b2.e; not the real
// SDK): writes to android.util.Log.
package c.d.d.b2;

import android.util.Log;

public class e {

    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    // IronSource levels 0 verbose, 1 info, 2 warning, 3 error map onto Log.DEBUG .. Log.ERROR.
    public void a(d.a_2 tag, String message, int level) {
        Log.println(Log.DEBUG + level, "IronSource", tag + ": " + message);
    }

    public void a(d.a_2 tag, String message, Throwable error) {
        Log.e("IronSource", tag + ": " + message, error);
    }
}
