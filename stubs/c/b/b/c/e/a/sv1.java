// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class sv1 {
  public int a;
  public Object c;
  public rw1 d;
}
