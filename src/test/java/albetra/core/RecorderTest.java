/*
 * Drives screen recording from MainActivity through ScreenRecorderService and the panel that
 * offers the finished video. Robolectric runs no system UI and no real recorder, so the tests pull
 * the intents the activity starts, feed them to one service instance by hand, answer the capture
 * request with the result granted() builds, and write the video bytes themselves. A recording
 * runs: record tap, RECORDER_START, capture request 110, capture result, RECORDER_PARSE_INTENT; a
 * second tap sends RECORDER_STOP. Setup and teardown reset a compatibility override and
 * FileProvider's cached roots.
 */
package albetra.core;

import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import albetra.princesses.avatarsmaker.R;
import app.ui.MainActivityCallback;
import app.ui.ScreenRecorder;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 13: screen recording through ScreenRecorderService (Android Q+) and the video share panel. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The bytes written as the video; share and save checks compare every copy with them, and the
     * size label comes from their count.
     */
    private final byte[] bytes = new byte[3000];
    private MainActivity a;
    /**
     * Built by the first deliver and reused after, as Android keeps one instance of a started
     * service.
     */
    private ScreenRecorderService service;

    @Before
    public void setUp() throws Exception {
        // Change 269849258 (a projection needs a registered callback before capture) applies from
        // target SDK 34; the app targets 29, but Robolectric enables every change it does not list.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(emptySet(), singleton(269849258L)));
        clearFileProviderRoots();
    }

    @After
    public void tearDown() throws Exception {
        Compatibility.clearOverrides();
        clearFileProviderRoots();
    }

    /** FileProvider caches its roots (this test's data dirs) in a static map. */
    private static void clearFileProviderRoots() throws Exception {
        // Otherwise a later test would get roots cached for an earlier test's data directories,
        // which its own files would not match.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void start() {
        // Offline, so start begins no catalogue download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void click(int id) {
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next intent the activity started for ScreenRecorderService (YandexMetrica starts its own). */
    private Intent recorderIntent() {
        // Drains started services in order, skipping any that are not the recorder; intents
        // skipped here are gone for later calls.
        for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
            if (new ComponentName(app, ScreenRecorderService.class).equals(i.getComponent())) return i;
        }
        return null;
    }

    /** Runs the service, as Android would, with an intent the activity started. */
    private void deliver(Intent intent) {
        if (service == null) {
            // create() runs onCreate once; onStartCommand is then called by hand for this and
            // every later intent, with start id 1.
            service = Robolectric.buildService(ScreenRecorderService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 1);
        idle();
    }

    /** Taps record; the service asks the activity for capture permission, which starts the capture intent for 110. */
    private Intent askCapture() {
        click(R.id.iv_screen_record);
        Intent start = recorderIntent();
        assertEquals("RECORDER_START", start.getAction());
        deliver(start);
        // The activity starts the capture intent for a result with request code 110; filterEquals
        // compares action, data, type, class and categories, not extras.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(110, capture.requestCode);
        MediaProjectionManager pm = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertTrue(pm.createScreenCaptureIntent().filterEquals(capture.intent));
        return capture.intent;
    }

    /** The result the system's capture dialog returns on "Start now": a projection token (a do-nothing binder). */
    private static Intent granted() throws Exception {
        // IMediaProjection is hidden API, so it is loaded by name and implemented by a dynamic
        // proxy: asBinder gives the token, boolean methods answer true, int methods 0, and all
        // others null.
        Class<?> ip = Class.forName("android.media.projection.IMediaProjection");
        Binder token = new Binder();
        Object projection = Proxy.newProxyInstance(ip.getClassLoader(), new Class<?>[]{ip}, (p, m, args) ->
                m.getName().equals("asBinder") ? token : m.getReturnType() == boolean.class ? true
                        : m.getReturnType() == int.class ? 0 : null);
        // Attaching the proxy lets a local lookup on the token return it, so code reading the
        // extra in the same process gets this object.
        token.attachInterface((IInterface) projection, ip.getName());
        Bundle extras = new Bundle();
        // MediaProjectionManager reads the projection binder from this extra of the result data.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** Starts a recording through the service: returns the video it records into. */
    private File recording() throws Exception {
        View button = a.findViewById(R.id.iv_screen_record);
        // Delivers RESULT_OK with the token as if the user accepted, which makes the activity pass
        // the result on in a parse intent.
        shadowOf(a).receiveResult(askCapture(), Activity.RESULT_OK, granted());
        Intent parse = recorderIntent();
        assertEquals("RECORDER_PARSE_INTENT", parse.getAction());
        deliver(parse);
        assertTrue(a.isRecording);
        // The record button blinks while recording.
        assertSame(a.blinkAnimation, button.getAnimation());
        File video = new File(service.outputPath);
        // Videos go into a video folder under the cache, named Avatar_video_ followed by five
        // two-digit groups.
        assertEquals(new File(app.getCacheDir(), "video"), video.getParentFile());
        assertTrue(video.getName().matches("Avatar_video_\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        // Robolectric's MediaRecorder writes no file: the test writes the bytes the recorder would
        // have (3000 of them) and tells Robolectric's MediaPlayer the video lasts 65 s.
        Files.write(video.toPath(), bytes);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)),
                new ShadowMediaPlayer.MediaInfo(65_000, 0));
        return video;
    }

    /** Records through the service and stops: returns the video the share panel shows. */
    private File record() throws Exception {
        File video = recording();
        stop();
        return video;
    }

    /** Taps stop; the service stops and the button goes back to idle. */
    private void stop() {
        click(R.id.iv_screen_record);
        Intent stop = recorderIntent();
        assertEquals("RECORDER_STOP", stop.getAction());
        deliver(stop);
        // After stop, recording is off and the button loses its animation.
        assertFalse(a.isRecording);
        assertNull(a.findViewById(R.id.iv_screen_record).getAnimation());
    }

    @Test
    public void recordAndStopShowLengthAndSizeInSharePanel() throws Exception {
        start();
        record();
        // Stopping shows the share panel in place of the parts layout.
        assertTrue(shown(R.id.share_view));
        assertFalse(shown(R.id.parts_layout));
        // 65,000 ms is 65 s, shown as 01:05; 3000 bytes divided by 1024 is 2.9297, shown as 2.93
        // KB.
        assertEquals("Length: 01:05", text(R.id.tv_video_length));
        assertEquals("Size: 2.93 KB", text(R.id.tv_video_size));
        // The three app-specific buttons stay hidden because none of their packages is installed
        // in this test.
        assertFalse(shown(R.id.iv_share_facebook) || shown(R.id.iv_share_youtube) || shown(R.id.iv_share_instagram));

        click(R.id.iv_screen_record); // a new recording hides the panel first
        assertEquals("RECORDER_START", recorderIntent().getAction());
        assertFalse(shown(R.id.share_view));
        assertTrue(shown(R.id.parts_layout));
    }

    /** A recorder that has written no frame yet: its stop() throws, as MediaRecorder's does. */
    private static MediaRecorder withoutFrames() {
        // Only stop is overridden, so the recorder can be swapped into a running recording without
        // other changes.
        return new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
    }

    @Test
    public void stopBeforeTheFirstFrameStillEndsTheCapture() throws Exception {
        start();
        recording();
        // The display is kept before stopping so it can be looked up after the service lets it go.
        VirtualDisplay display = service.virtualDisplay;
        service.mediaRecorder = withoutFrames();
        stop();
        // Though stop throws, the projection is released, the virtual display is gone from
        // DisplayManager, and the panel still opens.
        assertNull(service.mediaProjection);
        assertNull(((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(display.getDisplay().getDisplayId()));
        assertTrue(shown(R.id.share_view));

        // Before Q the activity records in process, with the same stop.
        ScreenRecorder recorder = new ScreenRecorder(a, new MainActivityCallback(a));
        // Builds the projection straight from the granted result, without a permission request.
        recorder.mediaProjection = recorder.projectionManager.getMediaProjection(Activity.RESULT_OK, granted());
        recorder.startRecording();
        assertTrue(recorder.isRecording);
        // The same failing recorder must still leave the in-process recorder stopped, its
        // projection cleared and the button idle.
        recorder.mediaRecorder = withoutFrames();
        recorder.stopRecording();
        assertFalse(recorder.isRecording);
        assertNull(recorder.mediaProjection);
        assertNull(a.findViewById(R.id.iv_screen_record).getAnimation());
    }

    @Test
    public void refusedCaptureLeavesButtonIdle() {
        start();
        // A refused dialog sends RESULT_CANCELED, passed on under RECORDER_CODE and read with
        // default 99 so a missing extra would fail.
        shadowOf(a).receiveResult(askCapture(), Activity.RESULT_CANCELED, null);
        Intent parse = recorderIntent();
        assertEquals(Activity.RESULT_CANCELED, parse.getIntExtra("RECORDER_CODE", 99));
        deliver(parse);
        // The service leaves the foreground without an output file, and the activity never enters
        // recording.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(service.outputPath);
        assertFalse(a.isRecording);
        assertNull(a.findViewById(R.id.iv_screen_record).getAnimation());
        assertFalse(shown(R.id.share_view));
        click(R.id.iv_screen_record); // the next tap starts again, it does not stop
        assertEquals("RECORDER_START", recorderIntent().getAction());
    }

    private byte[] read(Uri uri) throws Exception {
        // try-with-resources closes the provider stream once the bytes are read.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** An ACTION_SEND of the video through the app's FileProvider, to the given package or any. */
    private void assertSendsVideo(String toPackage) throws Exception {
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // Null for the generic share; otherwise the intent is bound to one app's package.
        assertEquals(toPackage, send.getPackage());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("albetra.princesses.avatarsmaker.provider", uri.getAuthority());
        // The bytes served through the provider must equal the ones written, so the URI points at
        // the recorded file.
        assertArrayEquals(bytes, read(uri));
    }

    @Test
    public void sharePanelSharesToAppsSavesAndCloses() throws Exception {
        String[] apps = {"com.facebook.katana", "com.google.android.youtube", "com.instagram.android"};
        int[] buttons = {R.id.iv_share_facebook, R.id.iv_share_youtube, R.id.iv_share_instagram};
        // Installing these packages makes the panel show their buttons.
        for (String p : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        start();
        File video = record();

        click(R.id.iv_share_video);
        // The generic share button sends with no package set.
        assertSendsVideo(null);
        for (int i = 0; i < apps.length; i++) {
            assertTrue(shown(buttons[i]));
            click(buttons[i]);
            assertSendsVideo(apps[i]);
        }

        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        click(R.id.iv_save_video);
        // Saving first asks for storage permission with request code 102.
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        // A denial toasts and writes nothing.
        a.onRequestPermissionsResult(102, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Avatar Creator Factory"),
                video.getName());
        assertFalse(saved.exists());
        shadowOf(a.getApplication()).grantPermissions(write);
        a.onRequestPermissionsResult(102, write, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the callback copies the video under its own name into the folder on
        // external storage and toasts the full path.
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals("Video saved: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());
        click(R.id.iv_save_video); // permission held: saved at once
        assertTrue(saved.exists());

        // Closing the panel brings back the parts layout.
        click(R.id.iv_share_close);
        assertFalse(shown(R.id.share_view));
        assertTrue(shown(R.id.parts_layout));
    }
}
