// Stand-in for ad SDK internals: type only, no behaviour.
package c.b.b.c.e.a;

import android.os.IBinder;
import android.os.Parcel;

public class x32 {
  public x32(IBinder remote, String descriptor) {
  }

  public Parcel K() {
    return null;
  }

  public Parcel a(int code, Parcel data) {
    return null;
  }
}
