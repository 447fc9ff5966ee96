/*
 * Creates an ad object from a request, a configuration, a view and an az0.
 */
package c.b.b.c.e.a;

import android.view.View;

public interface ty0<AdT> {

  AdT a(
      vd1 adRequest,
      id1 mediationConfiguration,
      View view,
      az0 adConfig);
}
