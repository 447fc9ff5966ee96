/*
 * Builds a lookup table sized by ex1.e.a(), setting slots 3, 4, 2, 5, 6, 0 and 1 to 1 through 7 in
 * that order. Each store has its own try, so a NoSuchFieldError on one leaves the others set. Any
 * slot past index 6 stays 0.
 */
package c.b.b.c.e.a;

public final class u02 {
  public static final int[] a = new int[ex1.e.a().length];

  static {
      try {
          a[3] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[4] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[2] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[5] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[6] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[0] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      try {
          a[1] = 7;
      } catch (NoSuchFieldError ignored) {
      }
  }
}
