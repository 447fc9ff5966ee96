// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface KeyFactoryProvider {
    Object getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
