// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import android.content.Context;

public interface InterstitialAction {
    void showInterstitial(boolean b, Context context);
}
