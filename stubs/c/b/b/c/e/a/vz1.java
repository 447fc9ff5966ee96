// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

public interface vz1<UT, UB> {
  Object a(Object message);

  boolean a(Object fields, lw1 reader);

  void a(Object fields, int number, wv1 value);

  void a(Object message, Object fields);
}
