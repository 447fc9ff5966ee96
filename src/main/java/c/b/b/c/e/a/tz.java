/*
 * Supplies a new r70 built from the scheduled executor and the clock, both taken from their
 * providers on each get() call.
 */
package c.b.b.c.e.a;

import java.util.concurrent.ScheduledExecutorService;

/**  Creates a {@link r70}. */
public final class tz implements n12 {

  public final u12<ScheduledExecutorService> a;
  public final u12<c.b.b.c.b.j.a_2> b;

  public tz(
      u12<ScheduledExecutorService> schedulerProvider, u12<c.b.b.c.b.j.a_2> clockProvider) {
    this.a = schedulerProvider;
    this.b = clockProvider;
  }

  @Override
  public final Object get() {
    ScheduledExecutorService scheduledExecutorService = a.get();
    c.b.b.c.b.j.a_2 clock = b.get();
    // Because a new r70 is made on every call, callers do not share one scheduler through this
    // provider.
    r70 scheduler = new r70(scheduledExecutorService, clock);
    c.b.b.c.b.j.d.b(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }
}
