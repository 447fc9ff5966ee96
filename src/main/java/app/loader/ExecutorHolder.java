package app.loader;

import java.util.concurrent.Executor;

/**
 * The app's worker executor (App.executors) that renders, thumbnails and downloads run on.
 */
public class ExecutorHolder {

    public final Executor executor;

    /**
     * App passes a fixed pool of three threads.
     */
    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }
}
