// Stand-in for the IronSource mediation SDK's IronSourceLogger (obfuscated c.d.d.b2.d; not the real
// SDK): only the log tags the app passes.
package c.d.d.b2;

public class d {

    public enum a_2 {
        API,
        INTERNAL
    }
}
