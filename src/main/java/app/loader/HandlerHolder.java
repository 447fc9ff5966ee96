package app.loader;

import android.os.Handler;

/**
 * The app's main-thread Handler (App.mainThreadExecutor) that results are posted to.
 */
public class HandlerHolder {

    public final Handler handler;

    /**
     * App passes a Handler on the main looper, so posted work runs on the UI thread.
     */
    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
