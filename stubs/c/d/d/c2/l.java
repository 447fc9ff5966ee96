// Stand-in for the IronSource mediation SDK's rewarded video Placement (obfuscated c.d.d.c2.l; not
// the real SDK): the placement name.
package c.d.d.c2;

public class l {

    public final String b;

    public l(String name) {
        this.b = name;
    }
}
