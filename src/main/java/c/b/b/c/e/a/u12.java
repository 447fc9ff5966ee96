package c.b.b.c.e.a;

/**
 * Dependency provider.
 */
public interface u12<T> {

  /** Returns the provided value. */
  T get();
}
