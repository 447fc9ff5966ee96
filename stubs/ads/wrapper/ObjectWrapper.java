// Stand-in for ad SDK internals: type only, no behaviour.
package ads.wrapper;

public class ObjectWrapper {
    public static Object unwrap(IObjectWrapper wrapper) {
        return null;
    }
}
