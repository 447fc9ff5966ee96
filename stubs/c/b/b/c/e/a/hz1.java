// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public interface hz1<T> {
  T a();

  boolean b(T message, T other);

  boolean c(T message);

  int d(T message);

  void a(T message, T other);

  void a(T message, t02 writer);

  int b(T message);

  void a(T message, byte[] data, int position, int limit, sv1 registers) throws nx1;

  void a(T message, lw1 reader, rw1 extensionRegistry) throws nx1;

  void a(T message);
}
