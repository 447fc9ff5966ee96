// Stand-in for the IronSource mediation SDK's EventData (obfuscated c.d.c.b_2; not the real SDK):
// an event id and its data.
package c.d.c;

import org.json.JSONObject;

public class b_2 {

    public final int a;
    public final JSONObject b;

    public b_2(int id, JSONObject data) {
        this.a = id;
        this.b = data;
    }
}
