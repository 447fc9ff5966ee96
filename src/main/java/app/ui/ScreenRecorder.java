/*
 * Records the screen to an MP4 in the app cache by mirroring a MediaProjection onto a virtual
 * display that draws into a MediaRecorder surface. startRecording works in two stages. With no
 * projection, it launches the system capture prompt with request code 110 and returns. A later
 * call, after mediaProjection has been assigned from outside this class, configures and starts the
 * recorder. stopRecording releases everything, clears the projection and passes the file path to
 * MainActivity.showVideoShare.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorder {
    public Activity activity;
    public RecorderHost host;
    public MediaProjectionManager projectionManager;
    /**
     * Null means the user must be prompted. It is reset to null after every stop and every failed
     * start, so each recording needs a fresh projection.
     */
    public MediaProjection mediaProjection;
    /**
     * Created once in the constructor and reused across recordings; reset returns it to the idle
     * state after each recording or failed setup.
     */
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public DisplayMetrics displayMetrics;
    public Surface recordingSurface;
    /**
     * Written by each successful setup and read by stopRecording to tell MainActivity which file
     * to share.
     */
    public String outputPath;
    /**
     * Set only after the recorder has started and cleared in stopRecording. RecordToggleListener
     * reads it to choose between start and stop on older API levels.
     */
    public boolean isRecording = false;

    /**
     * Declares no methods. Both recorder methods cast the host to MainActivityCallback, so any
     * other implementation throws ClassCastException when recording starts or stops.
     */
    public interface RecorderHost {
    }

    public ScreenRecorder(Activity activity, RecorderHost host) {
        mediaRecorder = new MediaRecorder();
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Resources systemResources = activity.getResources();
        displayMetrics = systemResources.getDisplayMetrics();
        this.activity = activity;
        this.host = host;
    }

    public void startRecording() {
        // no projection yet: ask the user for screen capture first
        if (mediaProjection == null) {
            try {
                activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 110);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                Toast.makeText(activity, R.string.error_screen_record, Toast.LENGTH_LONG).show();
            }
            return;
        }
        String videoDirPath = activity.getCacheDir() + File.separator + "video";
        File videoDir = new File(videoDirPath);
        // Starts as true so an existing directory counts as ready. A failed mkdir shows the error
        // toast and skips recorder setup.
        boolean videoDirReady = true;
        if (!videoDir.exists()) {
            videoDirReady = videoDir.mkdir();
        }
        boolean initMediaRecorder = false;
        if (videoDirReady) {
            String videoPrefix = activity.getString(R.string.video_name);
            // The name has second resolution and no year, so two recordings started in the same
            // second share a path.
            SimpleDateFormat currentTime = new SimpleDateFormat("MM-dd_HH-mm-ss", Locale.getDefault());
            String timestamp = currentTime.format(new Date());
            String videoName = videoPrefix + "_" + timestamp + ".mp4";
            outputPath = videoDirPath + File.separator + videoName;
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            try {
                // MediaRecorder needs this order: video source, then output format, then encoder
                // settings and output file, then prepare. A call out of order throws
                // IllegalStateException, which is caught here and leaves initMediaRecorder false.
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setVideoEncodingBitRate(1536 * 1000);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setVideoSize(displayWidth, displayHeight);
                mediaRecorder.setVideoFrameRate(60);
                mediaRecorder.setOutputFile(outputPath);
                mediaRecorder.prepare();
                // The input surface is taken only after prepare has succeeded.
                recordingSurface = mediaRecorder.getSurface();
                initMediaRecorder = true;
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else {
            Toast.makeText(activity, R.string.error_screen_record, Toast.LENGTH_LONG).show();
        }
        if (initMediaRecorder) {
            int displayDensity = displayMetrics.densityDpi;
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            // AUTO_MIRROR makes the virtual display show the default display's content, at the
            // same pixel size and density used for the video, into recordingSurface.
            int displayFlags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
            String displayTag = ScreenRecorder.class.getSimpleName();
            VirtualDisplay.Callback callback = null;
            virtualDisplay = mediaProjection.createVirtualDisplay(displayTag, displayWidth, displayHeight, displayDensity, displayFlags, recordingSurface, callback, null);
            mediaRecorder.start();
            // switch the record button to its recording state
            MainActivityCallback recorderHost = (MainActivityCallback) host;
            ImageView recordButton = recorderHost.activity.screenRecordButton;
            Resources resources = recorderHost.activity.getResources();
            recordButton.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_recording, recorderHost.activity.getTheme()));
            recorderHost.activity.screenRecordButton.startAnimation(recorderHost.activity.blinkAnimation);
            isRecording = true;
        } else {
            // On a failed setup the recorder is reset and the projection is stopped and cleared,
            // so the next start prompts for capture again.
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        }
    }

    /**
     * MediaRecorder.stop throws RuntimeException if no valid frames were recorded; the recorder is
     * still reset and the rest is released and reported as after a full recording.
     */
    public void stopRecording() {
        try {
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException stopException) {
                    stopException.printStackTrace();
                }
                // reset runs whether or not stop threw, so the next start can configure the
                // recorder again.
                mediaRecorder.reset();
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
            isRecording = false;
            String recordedPath = outputPath;
            MainActivityCallback recorderHost = (MainActivityCallback) host;
            // A finishing activity gets no button change and no share screen, though the recorder
            // and projection have already been released above.
            if (!recorderHost.activity.isFinishing()) {
                MainActivity hostActivity = recorderHost.activity;
                hostActivity.screenRecordButton.setImageDrawable(VectorDrawableCompat.create(hostActivity.getResources(), R.drawable.ic_start_record, recorderHost.activity.getTheme()));
                recorderHost.activity.screenRecordButton.clearAnimation();
                MainActivity.showVideoShare(recorderHost.activity, recordedPath);
            }
        } catch (RuntimeException stopException) {
            stopException.printStackTrace();
        }
    }
}
