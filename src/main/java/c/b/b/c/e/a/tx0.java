package c.b.b.c.e.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvc;

import java.util.concurrent.Executor;

/**
 * Loads ads through a mediation adapter.
 */
public final class tx0 implements vt0 {
  public final Context a;
  public final Executor b;
  public final qk0 c_4;

  public tx0(Context context, Executor executor, qk0 loaderFactory) {
    this.a = context;
    this.b = executor;
    this.c_4 = loaderFactory;
  }

  @Override
  public final Object a(
      vd1 adRequest, id1 mediationConfiguration, ut0 loadAdParams) {
    pk0 loader =
        c_4
            .a(
                new h20(adRequest, mediationConfiguration, loadAdParams.a),
                new ok0(new wx0(loadAdParams)));
    // The listener runs on the executor passed in at construction.
    loader.a().a(new ay((he1) loadAdParams.b), b);

    // The cast requires the factory to return a qw.
    qw loaderImpl = (qw) loader;
    j60 adConfig = loaderImpl.T.get();
    h50 assetProvider = loaderImpl.X.get();
    g70 eventLogger = loaderImpl.o0.get();
    sb0 content_info = loader.g();

    ((cv0) loadAdParams.c).a((oh) new xx0(eventLogger, assetProvider, adConfig, content_info));
    return loader.f();
  }

  /** Initializes the adapter when needed, otherwise loads the ad right away. */
  @Override
  public final void b(
      vd1 adRequest, id1 mediationConfiguration, ut0 loadAdParams) {
    try {
      he1 mediationAdapter = (he1) loadAdParams.b;
      boolean initialized;
      try {
        initialized = mediationAdapter.a.isInitialized();
      } catch (Throwable e) {
        throw new de1(e);
      }
      if (!initialized) {
        ((cv0) loadAdParams.c).a(new vx0(this, adRequest, mediationConfiguration, loadAdParams));

        he1 adapter = (he1) loadAdParams.b;
        Context context = this.a;
        zzvc request = adRequest.a.a.d;
        oh listener = (oh) loadAdParams.c;
        String configuration = mediationConfiguration.u.toString();
        try {
          // Initialization is requested with no user id.
          adapter.a.a(new c.b.b.c.c.b_2(context), request, null, listener, configuration);
        } catch (Throwable e) {
          throw new de1(e);
        }
      } else {
        // An adapter that is already initialized loads right away.
        c(adRequest, mediationConfiguration, loadAdParams);
      }
    } catch (Throwable e) {
      // Checked exceptions pass through undeclared.
      throw rethrow(e);
    }
  }

  /** Loads the ad through the adapter and logs any failure. */
  public static void c(
      vd1 adRequest, id1 mediationConfiguration, ut0<he1, cv0> adapterRequestHolder) {
    try {
      he1 adapter = adapterRequestHolder.b;
      zzvc request = adRequest.a.a.d;
      String configuration = mediationConfiguration.u.toString();
      try {
        adapter.a.a(request, configuration);
      } catch (Throwable e) {
        throw new de1(e);
      }
    } catch (Exception e) {
      String adapterName = String.valueOf(adapterRequestHolder.a);
      c.b.b.c.b.j.d.d(
          adapterName.length() != 0
              ? "Fail to load ad from adapter ".concat(adapterName)
              : new String("Fail to load ad from adapter "),
          e);
    }
  }

  /** Throws the given throwable without declaring it. */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
