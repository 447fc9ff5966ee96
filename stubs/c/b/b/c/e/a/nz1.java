// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import java.util.List;
import java.util.Map;

public class nz1 {
  public List b;
  public Map c_4;

  public static void a(nz1 map) {
  }

  public Object b(int index) {
    return null;
  }

  public int b() {
    return 0;
  }

  public Map.Entry a(int index) {
    return null;
  }

  public Iterable c() {
    return null;
  }
}
