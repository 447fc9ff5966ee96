// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class nw1 {
  public static int h(int value) {
    return 0;
  }

  public static int c(int fieldNumber, int value) {
    return 0;
  }

  public static int a(int fieldNumber, wv1 value) {
    return 0;
  }
}
