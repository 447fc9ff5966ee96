// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public interface zw1<T extends zw1<T>> {
  p02 e();

  boolean f();

  boolean i();

  int c();
}
