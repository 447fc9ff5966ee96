package c.f.a;

import java.util.concurrent.Executor;

/**
 * Holds the worker executor that renders, thumbnails and downloads run on.
 */
public class a_2 {

    public final Executor a;

    public a_2(Executor a) {
        this.a = a;
    }
}
