package c.b.b.c.e.a;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide shared holders: an atomic reference to a v1 that starts null, and an atomic flag
 * that starts false.
 */
public final class u1 {
  public static final AtomicReference<v1> a = new AtomicReference<v1>();

  public static final AtomicBoolean b = new AtomicBoolean();
}
