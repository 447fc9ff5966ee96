/*
 * Declares an empty final class with no fields or methods.
 */
package c.b.b.c.e.a;

public final class u21 {
}
