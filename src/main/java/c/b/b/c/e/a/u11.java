package c.b.b.c.e.a;

import android.os.Binder;

import com.google.android.gms.ads.internal.zzp;
import com.google.android.gms.internal.ads.zzasp;

import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class u11 implements bm1 {

  public Executor a;

  public hq0 b;

  public u11(Executor executor,
      hq0 fetcher) {
    this.a = executor;
    this.b = fetcher;
  }

  @Override
  public final vm1 a(Object input) {
    zzasp adRequest = (zzasp) input;
    hq0 fetch = this.b;
    String url = adRequest.d;
    vm1<InputStream> result;
    zzp.zzkp();
    // These urls fail at once with an rr0 and are not fetched.
    if (ol.b(url)) {
      result = new sm1.a_2<>(
          new rr0(1));
    } else {
      result = fetch.c
          .a(adRequest);
    }
    // Read here, on the binder thread, before the work moves to other threads.
    int callingUid = Binder.getCallingUid();
    im1 timedResult = im1.c(result);
    return ql1.a(
        timedResult
            .a(
                zh2.j.f.a(q.C2).intValue(),
                TimeUnit.SECONDS, fetch.a)
            .a(Throwable.class,
                new gq0(fetch, adRequest,
                    callingUid),
                fetch.b),
        new t11(adRequest), a);
  }
}
