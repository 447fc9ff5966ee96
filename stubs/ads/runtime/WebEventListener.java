// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import java.util.Map;

public interface WebEventListener {
    void onHeightUpdate(Object o, Map extras);
}
