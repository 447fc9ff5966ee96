package app.loader;

import android.os.Handler;

/**
 * The app's main-thread Handler (App.mainThreadExecutor), as the download requests name it.
 */
public class HandlerHolder extends c.f.a.b_2 {

    public HandlerHolder(Handler handler) {
        super(handler);
    }
}
