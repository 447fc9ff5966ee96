// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

public class RawMessageInfo {
    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
    }
}
