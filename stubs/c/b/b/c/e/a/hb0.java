// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import java.util.concurrent.Executor;

public class hb0<T> {
  public hb0(T listener, Executor executor) {
  }
}
