package c.b.b.c.e.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvc;

/**
 * Ad loader that hands all work to a j01.
 */
public final class tz0 extends ii2 {

  public final j01 a;

  public tz0(
      Context context,
      ev controller,
      be1 config,
      rf0 loadCallback,
      ei2 completeCallback) {
    l01 mediationViewController =
        new l01(loadCallback);
    mediationViewController.b.a(completeCallback);
    s01 mediationExecutor =
        new s01(
            controller,
            context,
            mediationViewController,
            config);
    this.a = new j01(mediationExecutor, config.d);
  }

  @Override
  public final void a(zzvc adRequest) {
    // A single request uses a queue size of 1.
    a.a(adRequest, 1);
  }

  @Override
  public final synchronized String getMediationAdapterClassName() {
    return a.a();
  }

  @Override
  public final synchronized boolean isLoading() {
    return a.b();
  }

  @Override
  public final synchronized String zzkf() {
    return a.c();
  }

  @Override
  public final synchronized void a(zzvc adRequest, int adQueueSize) {
    a.a(adRequest, adQueueSize);
  }

}
