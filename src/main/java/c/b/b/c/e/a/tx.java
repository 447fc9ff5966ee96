package c.b.b.c.e.a;

import com.google.android.gms.internal.ads.zzasp;

public interface tx {

  /**
   * Builds an ew for the given application.
   */
  ew a(zzasp application, int magic);
}
