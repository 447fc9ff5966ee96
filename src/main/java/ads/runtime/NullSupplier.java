/*
 * Supplies null from every get call, wherever a ValueSupplier is required.
 */
package ads.runtime;

public final class NullSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        return null;
    }
}
