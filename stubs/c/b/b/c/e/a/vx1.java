// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import java.util.Map;

public class vx1 {
  public Map.Entry a;
}
