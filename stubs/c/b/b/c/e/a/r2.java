// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import android.os.IBinder;

public interface r2 {
  IBinder a(c.b.b.c.c.a_2 context, c.b.b.c.c.a_2 adView, c.b.b.c.c.a_2 options, int number);
}
