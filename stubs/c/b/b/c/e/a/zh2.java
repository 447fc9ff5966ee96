// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class zh2 {
  public static zh2 j;
  public zh2 f;

  public Boolean a(Object flag) {
    return false;
  }
}
