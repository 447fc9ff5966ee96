// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public class ex1 {
  public yz1 zzifo;

  public static class d {
    public xw1 zzifv;

    public void j() {
    }
  }

  public static class f {
  }

  public static class e {
    public static int[] a() {
      return null;
    }
  }
}
