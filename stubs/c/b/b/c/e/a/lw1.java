// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public abstract class lw1 {
  public int b;

  public abstract int q();

  public abstract int k();

  public abstract wv1 j();

  public abstract boolean r();
}
