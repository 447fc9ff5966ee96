/*
 * Holds the public array 1, 2, 3, 4, whose elements callers can overwrite.
 */
package c.b.b.c.e.a;

public final class u0 {
  public static final int[] a = {1, 2, 3, 4};
}
