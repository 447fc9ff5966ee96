// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class bz1 {
  public static bz1 c_4;
}
