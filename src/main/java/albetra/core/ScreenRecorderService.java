/*
 * Runs the screen recording as a foreground Android service and writes an MP4 into the app cache,
 * driven by three intent actions. "RECORDER_START" calls startRecording. If no MediaProjection is
 * held yet, startRecording broadcasts "RECORDER_START_ACTIVITY" with the system capture-permission
 * intent and returns. The permission result can come back as "RECORDER_PARSE_INTENT", which builds
 * the projection and calls startRecording again; that call sets up the MediaRecorder, mirrors the
 * screen onto its surface through a virtual display and broadcasts "RECORDER_STARTED".
 * "RECORDER_STOP" tears this down and broadcasts "RECORDER_STOPPED" with the file path, and every
 * broadcast goes through LocalBroadcastManager.
 */
package albetra.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import albetra.princesses.avatarsmaker.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@TargetApi(29)
public class ScreenRecorderService extends Service {
    public DisplayMetrics displayMetrics;
    /**
     * Stays null until a granted result arrives via RECORDER_PARSE_INTENT; startRecording treats
     * null as the signal to request permission, and both teardown paths reset it to null, so the
     * next start asks again.
     */
    public MediaProjection mediaProjection;
    public MediaProjectionManager projectionManager;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public Surface recorderSurface;
    /**
     * Set by startRecording for each attempt and sent with RECORDER_STOPPED; it stays null if no
     * start ever reached file naming.
     */
    public String outputPath;
    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26; this id must match the one passed to
        // NotificationCompat.Builder in startForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null)
                manager.createNotificationChannel(serviceChannel);
        }
        startForegroundNotification();
        this.displayMetrics = this.getResources().getDisplayMetrics();
        // One recorder serves the whole service lifetime: the stop and failure paths only reset it
        // so it can be configured again, and only onDestroy releases it.
        this.mediaRecorder = new MediaRecorder();
        this.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        super.onDestroy();
    }

    public final void startForegroundNotification() {
        NotificationCompat.Builder nots = new NotificationCompat.Builder(this, "ForegroundServiceChannel").setContentTitle("Foreground Service").setSmallIcon(R.mipmap.ic_launcher);
        // The fixed id 101 means repeated calls from onCreate and RECORDER_START replace the same
        // notification instead of adding new ones.
        startForeground(101, nots.build());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // An intent with no action, or with an action other than the three cases, does nothing
        // beyond returning.
        if (intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "RECORDER_START":
                    startForegroundNotification();
                    startRecording();
                    break;
                case "RECORDER_PARSE_INTENT":
                    Intent data = intent.getParcelableExtra("RECORDER_DATA");
                    // The code defaults to 0, which is RESULT_CANCELED, while RESULT_OK is -1, so
                    // a missing code takes the denial branch.
                    int intentResult = intent.getIntExtra("RECORDER_CODE", 0);
                    if (intentResult == Activity.RESULT_OK) {
                        // With a null data intent the projection stays null, so startRecording
                        // broadcasts another permission request instead of recording.
                        if (data != null) {
                            mediaProjection = projectionManager.getMediaProjection(intentResult, data);
                        }
                        startRecording();
                    } else {
                        // From API 26 this only leaves the foreground and removes the
                        // notification, leaving the service running; on older versions the service
                        // stops itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            stopForeground(true);
                        } else
                            stopSelf();
                    }
                    break;
                case "RECORDER_STOP":
                    try {
                        // stop() throws a RuntimeException if nothing was recorded; the recorder is
                        // still reset and the releases and the RECORDER_STOPPED broadcast follow.
                        if(mediaRecorder != null){
                            try {
                                mediaRecorder.stop();
                            } catch (RuntimeException re) {
                                re.printStackTrace();
                            }
                            mediaRecorder.reset();
                        }
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                            mediaProjection = null;
                        }
                        // Sent even when stop() failed, so a receiver may get a path to a file
                        // with no usable recording.
                        Intent stop = new Intent("RECORDER_STOPPED");
                        stop.putExtra("RECORDER_DATA", outputPath);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(stop);
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);
                    } else
                        stopSelf();
                    break;
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until another
        // command is sent.
        return START_NOT_STICKY;
    }

    public void startRecording() {
        // Cleared by either failure path below, which then switches from starting to cleanup.
        boolean mediaRecorderPrepared = true;
        // Broadcast Request capture permission
        if (mediaProjection == null) {
            try {
                Intent start = new Intent("RECORDER_START_ACTIVITY");
                start.putExtra("RECORDER_DATA", projectionManager.createScreenCaptureIntent());
                LocalBroadcastManager.getInstance(this).sendBroadcast(start);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_screen_record, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The folder sits directly under the cache directory, so the single-level mkdir is enough
        // to create it.
        String outputDirPath = this.getCacheDir() + File.separator + "video";
        File outputDir = new File(outputDirPath);
        boolean outputDirExists = true;
        if (!outputDir.exists()) {
            outputDirExists = outputDir.mkdir();
        }
        if (outputDirExists) {
            // The month-day_hour-minute-second stamp has no year or milliseconds, so two starts
            // within the same second produce the same file name.
            String timeStamp = new SimpleDateFormat("MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
            String fileName = this.getString(R.string.video_name) + "_" + timeStamp + ".mp4";
            this.outputPath = outputDirPath + File.separator + fileName;
            int width = this.displayMetrics.widthPixels;
            int height = this.displayMetrics.heightPixels;
            try {
                // MediaRecorder requires this order: source before output format, format before
                // encoder, size and rate, output file before prepare, and getSurface only after
                // prepare succeeds.
                this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 1,536,000 bits per second, that is 1536 kbit/s, for every recording regardless
                // of resolution.
                this.mediaRecorder.setVideoEncodingBitRate(1536000);
                this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // The full display pixel size is used so it matches the virtual display created
                // below, and frames need no scaling.
                this.mediaRecorder.setVideoSize(width, height);
                this.mediaRecorder.setVideoFrameRate(60);
                this.mediaRecorder.setOutputFile(this.outputPath);
                this.mediaRecorder.prepare();
                this.recorderSurface = this.mediaRecorder.getSurface();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                mediaRecorderPrepared = false;
            }
        } else {
            Toast.makeText(this, R.string.error_screen_record, Toast.LENGTH_LONG).show();
            mediaRecorderPrepared = false;
        }
        if (mediaRecorderPrepared) {
            int screenDensity = this.displayMetrics.densityDpi;
            // AUTO_MIRROR makes the virtual display show the default display's content when
            // nothing is presented on it.
            int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
            int displayWidth = this.displayMetrics.widthPixels;
            int displayHeight = this.displayMetrics.heightPixels;
            // The projection renders the mirrored screen into the recorder's input surface; no
            // callback or handler is registered.
            this.virtualDisplay = this.mediaProjection.createVirtualDisplay(
                    ScreenRecorderService.class.getSimpleName(),
                    displayWidth,
                    displayHeight,
                    screenDensity,
                    flags,
                    this.recorderSurface,
                    null,
                    null
            );
            // Started only after the virtual display exists, so frames are already flowing into
            // the surface.
            this.mediaRecorder.start();
            Intent started = new Intent("RECORDER_STARTED");
            LocalBroadcastManager.getInstance(this).sendBroadcast(started);
        } else {
            // On failure the projection is also stopped and cleared, so the next start will
            // request permission again.
            if (this.mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
            }
            if (this.mediaProjection != null) {
                this.mediaProjection.stop();
                this.mediaProjection = null;
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through onStartCommand.
        return null;
    }
}
