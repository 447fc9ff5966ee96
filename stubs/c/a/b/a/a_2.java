// Stand-in for ad SDK internals: type only, no behaviour.
package c.a.b.a;

public class a_2 {
  public static int a(String s, int extra) {
    return 0;
  }

  public static String a(int capacity, String first, String second, String third) {
    return null;
  }
}
