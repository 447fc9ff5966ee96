// Stand-in for the IronSource mediation SDK's InterstitialPlacement (obfuscated c.d.d.c2.i; not the
// real SDK): the placement name.
package c.d.d.c2;

public class i {

    public final String b;

    public i(String name) {
        this.b = name;
    }
}
