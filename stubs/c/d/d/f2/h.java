// Stand-in for the IronSource mediation SDK's IronSourceUtils (obfuscated c.d.d.f2.h; not the real
// SDK): the event data builders, which here start empty.
package c.d.d.f2;

import org.json.JSONObject;

public class h {

    public static JSONObject a(boolean demandOnly, boolean programmatic, int adUnit) {
        return new JSONObject();
    }

    public static JSONObject b(boolean demandOnly) {
        return new JSONObject();
    }
}
