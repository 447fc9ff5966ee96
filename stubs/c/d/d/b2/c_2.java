// Stand-in for the IronSource mediation SDK's IronSourceError (obfuscated c.d.d.b2.c_2; not the
// real SDK): an error code and its message.
package c.d.d.b2;

public class c_2 {

    public final String a;
    public final int b;

    public c_2(int code, String message) {
        this.b = code;
        this.a = message;
    }
}
