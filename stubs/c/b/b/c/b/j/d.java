// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.b.j;

import c.b.b.c.e.a.sv1;
import c.b.b.c.e.a.yz1;

/**
 * Every method ignores its arguments: b does nothing and the others return 0.
 */
public class d {
  public static void b(Object reference, String message) {
  }

  public static int a(byte[] data, int position, sv1 registers) {
    return 0;
  }

  public static int e(byte[] data, int position, sv1 registers) {
    return 0;
  }

  public static int a(int tag, byte[] data, int position, int limit, sv1 registers) {
    return 0;
  }

  public static int a(int tag, byte[] data, int position, int limit, yz1 fields, sv1 registers) {
    return 0;
  }
}
