/*
 * Supplies a set for injection that holds one hb0, built from the qy and Executor providers, when
 * the JSON provider yields an object, and is empty when it yields null. All three providers are
 * read on each get() call, even when the set comes out empty.
 */
package c.b.b.c.e.a;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/** Provides a set holding one {@link hb0} when the JSON object is present, else an empty set. */
public final class ty implements n12 {
  public final u12<qy> a;
  public final u12<Executor> b;
  public final u12<JSONObject> c_4;

  public ty(
      u12<qy> oauthProvider,
      u12<Executor> httpExecutorProvider,
      u12<JSONObject> urlProvider) {
    this.a = oauthProvider;
    this.b = httpExecutorProvider;
    this.c_4 = urlProvider;
  }

  @Override
  public final Object get() {
    qy oauth = a.get();
    Executor httpExecutor = b.get();
    JSONObject customCreative = c_4.get();
    Set<hb0<qy>> set;
    // Only the presence of the JSON object matters; its contents are never read here.
    if (customCreative == null) {
      set = Collections.emptySet();
    } else {
      set = Collections.singleton(new hb0<qy>(oauth, httpExecutor));
    }
    c.b.b.c.b.j.d.b(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }
}
