/*
 * Holds the MainActivity as a ScreenRecorder.RecorderHost and adds no methods of its own.
 */
package app.ui;

import albetra.core.MainActivity;

public class MainActivityCallback implements ScreenRecorder.RecorderHost {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
