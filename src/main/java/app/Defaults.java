/*
 * Holds one shared, mutable int array, COLORABLE_IDS, with a single entry.
 */
package app;

public class Defaults {
    public final static int[] COLORABLE_IDS = new int[] {
        5,
    };
}
