/*
 * Picks the st0 to inject: wu0 when the zd1 has a non-null a() and the q.A0 flag is on, otherwise
 * bu0.
 */
package c.b.b.c.e.a;

/** A Provider of a {@link st0} based on feature flag value. */
public final class u00 implements n12 {

  public final u12<zd1> a;
  public final u12<wu0> b;
  public final u12<bu0> c_4;

  public u00(
      u12<zd1> adRequestProvider,
      u12<wu0> customProvider,
      u12<bu0> dispatcherProvider) {
    this.a = adRequestProvider;
    this.b = customProvider;
    this.c_4 = dispatcherProvider;
  }

  @Override
  public final Object get() {
    zd1 builderWrapper = a.get();
    wu0 childExecutor = b.get();
    st0 executor;
    bu0 defaultExecutor = c_4.get();
    // Both conditions must hold; for example, with the flag off, bu0 is returned even when a() is
    // non-null.
    boolean useChildExecutor =
        builderWrapper.a() != null && zh2.j.f.a(q.A0).booleanValue();
    executor = useChildExecutor ? (st0) childExecutor : (st0) defaultExecutor;
    c.b.b.c.b.j.d.b(executor, "Cannot return null from a non-@Nullable @Provides method");
    return executor;
  }
}
