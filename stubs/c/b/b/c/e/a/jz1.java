// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class jz1 {
  public static void a(vz1<?, ?> schema, Object message, Object other) {
  }

  public static void a(tw1<?> schema, Object message, Object other) {
  }
}
