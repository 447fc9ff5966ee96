// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import java.util.Iterator;
import java.util.Map;

public class xw1<T> {
  public nz1 a;

  public boolean a() {
    return false;
  }

  public Iterator b() {
    return null;
  }

  public void c() {
  }

  public static int c(Map.Entry entry) {
    return 0;
  }
}
