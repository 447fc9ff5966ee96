// Stand-in for ad SDK internals: type only, no behaviour.
package ads.wrapper;

public interface IObjectWrapper {
}
