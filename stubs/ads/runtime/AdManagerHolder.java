// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

public class AdManagerHolder<A, B> {
    public Listener adListener;
    public Object manager;

    public interface Listener {
        void onAdLoaded();

        void onAdError(int code, String message);
    }
}
