/*
 * Wraps a cause Throwable as an nk2.
 */
package c.b.b.c.e.a;

public final class u extends nk2 {

  public u(Throwable cause) {
    super(cause);
  }
}
