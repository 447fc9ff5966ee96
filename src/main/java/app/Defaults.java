package app;

public class Defaults {
    public final static int[] values = new int[] {
        5,
    };
}
