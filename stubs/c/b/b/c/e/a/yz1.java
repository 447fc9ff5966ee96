// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class yz1 {
  public static yz1 f;
  public int a;
  public int[] b;
  public Object[] c_4;
  public int d;
  public boolean e;

  public static yz1 b() {
    return null;
  }

  public void a(int tag, Object value) {
  }
}
