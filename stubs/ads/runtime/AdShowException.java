// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

public class AdShowException extends Exception {
    public AdShowException(Throwable cause) {
        super(cause);
    }
}
