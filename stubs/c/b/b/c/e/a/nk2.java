// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class nk2 extends Exception {
  public nk2(Throwable cause) {
    super(cause);
  }
}
