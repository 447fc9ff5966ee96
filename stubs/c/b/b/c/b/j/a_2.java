// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.b.j;

public class a_2 {
}
