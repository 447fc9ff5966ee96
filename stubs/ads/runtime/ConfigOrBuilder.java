// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

public interface ConfigOrBuilder {
}
