// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.c;

public class a_2 {
}
