// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import android.view.View;

public class AdViewHolder {
    public View view;
}
