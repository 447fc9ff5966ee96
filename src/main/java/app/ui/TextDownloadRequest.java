/*
 * Holds one text download: the executor and handler holders, the callback for the result, and a
 * URL that the constructor leaves unset and must be assigned before TextDownloadTask runs.
 */
package app.ui;

import app.loader.ExecutorHolder;
import app.loader.HandlerHolder;

public class TextDownloadRequest {
    public TextCallback callback;
    public HandlerHolder handler;
    public ExecutorHolder parent;
    public String url;

    public TextDownloadRequest(ExecutorHolder parent, HandlerHolder handler, TextCallback callback) {
        this.callback = callback;
        this.parent = parent;
        this.handler = handler;
    }

    public interface TextCallback {
        void onTextLoaded(String text);
    }
}
