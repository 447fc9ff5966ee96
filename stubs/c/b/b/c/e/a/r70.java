// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import java.util.concurrent.ScheduledExecutorService;

public class r70 {
  public r70(ScheduledExecutorService executor, c.b.b.c.b.j.a_2 clock) {
  }
}
