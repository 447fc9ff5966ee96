// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class bu0 {
}
