// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import android.os.Parcel;

public class y32 {
  public static void a(Parcel data, c.b.b.c.c.a_2 value) {
  }
}
