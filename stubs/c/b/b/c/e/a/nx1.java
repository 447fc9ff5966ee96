// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class nx1 extends Exception {
  public static nx1 g() {
    return null;
  }

  public static nx1 e() {
    return null;
  }
}
