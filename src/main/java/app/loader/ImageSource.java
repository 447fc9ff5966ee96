package app.loader;

import java.util.concurrent.Executor;

/**
 * The app's worker executor (App.executors) that renders, thumbnails and downloads run on.
 */
public class ImageSource {

    public final Executor executor;

    public ImageSource(Executor executor) {
        this.executor = executor;
    }
}
