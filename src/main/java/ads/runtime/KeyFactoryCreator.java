/*
 * Returns a JCA KeyFactory for an algorithm, taken from the given provider or, when it is null,
 * from the most preferred installed provider that supports it.
 */
package ads.runtime;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public final class KeyFactoryCreator implements KeyFactoryProvider {
    @Override
    public final Object getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyFactory.getInstance(algorithm);
        }
        return KeyFactory.getInstance(algorithm, provider);
    }
}
