package app.loader;

import java.util.concurrent.Executor;

/**
 * The app's worker executor (App.executors), as the download requests name it.
 */
public class ImageSource extends c.f.a.a_2 {

    public ImageSource(Executor executor) {
        super(executor);
    }
}
