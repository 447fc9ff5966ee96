/*
 * Binder client for the named interface descriptor. a() writes three wrapped objects and an int
 * into a parcel, sends transaction code 1, reads a strong binder from the reply and recycles the
 * reply before returning it.
 */
package c.b.b.c.e.a;

import android.os.IBinder;
import android.os.Parcel;

public final class u2 extends x32 implements r2 {
  public u2(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
  }

  @Override
  public final IBinder a(c.b.b.c.c.a_2 context, c.b.b.c.c.a_2 adView, c.b.b.c.c.a_2 options, int number) {
    Parcel data = K();
    y32.a(data, context);
    y32.a(data, adView);
    y32.a(data, options);
    data.writeInt(number);
    Parcel reply = a(1, data);
    IBinder binder = reply.readStrongBinder();
    reply.recycle();
    return binder;
  }
}
