// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

public class InterstitialManager {
    public Delegate delegate;

    public void prepare(boolean b) {
    }

    public interface Delegate {
        void showInterstitial();
    }
}
