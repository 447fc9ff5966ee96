// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import ads.wrapper.IObjectWrapper;

public abstract class AdListenerStub {
    public abstract void onAdReady(IObjectWrapper view);

    public abstract void onAdError(String error);
}
