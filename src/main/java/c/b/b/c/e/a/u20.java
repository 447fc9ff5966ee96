package c.b.b.c.e.a;

import com.google.android.gms.internal.ads.zzasp;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Reports to {@code p20.g} whether the result arrived.
 */
public final class u20 implements nm1 {

  public final p20 a;

  public u20(p20 loader) {
    this.a = loader;
  }

  @Override
  public final void onSuccess(@NullableDecl Object result) {
    zzasp response = (zzasp) result;
    // The result is ignored; only whether it arrived is reported.
    this.a.g.a(true);
  }

  @Override
  public final void a(Throwable t) {
    a.g.a(false);
  }
}
