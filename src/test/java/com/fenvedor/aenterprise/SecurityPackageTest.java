/*
 * Exercises the package's modules end to end under Robolectric. A plain activity is the current
 * activity, modules are looked up by their names, and results reach them by calling the context's
 * onActivityResult by hand. Screen tests follow one pattern: call the module, take the intent it
 * started from the host, build that screen from the intent, act on it, then hand its result back.
 * Expected files sit under proofFiles in Robolectric's external storage, which each test gets
 * fresh.
 */
package com.fenvedor.aenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fenvedor.aenterprise.config.Config;
import com.fenvedor.aenterprise.packageclass.CHPlayRecordingActivity;
import com.fenvedor.aenterprise.packageclass.CHRecordingActivity;
import com.fenvedor.aenterprise.packageclass.CHVideoActivity;
import com.fenvedor.aenterprise.packageclass.VideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecurityPackageTest {
    /**
     * Filled in setUp and keyed by getName(), so a lookup fails if a module's name changes.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();
    /**
     * Screens that the modules start are recorded on this activity's shadow, which is where tests
     * read them from.
     */
    private Activity host;
    private ReactApplicationContext context;
    private AnVideoHandler videoHandler;
    /**
     * Only a path; setUp does not create the folder.
     */
    private File proofFiles;

    @Before
    public void setUp() {
        // Each test has its own external storage; FileProvider keeps the first one's roots.
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(host.getApplicationContext());
        context.setCurrentActivity(host);
        for (NativeModule module : new SecurityPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        videoHandler = (AnVideoHandler) modules.get("AnVideoHandler");
        // Computed after setup so that it points into this test's external storage.
        proofFiles = new File(Environment.getExternalStorageDirectory(), "proofFiles");
    }

    private String abcFile() throws Exception {
        // Writes the three bytes "abc" to the cache directory and returns the path; both hash
        // tests depend on this content.
        return Files.writeString(new File(host.getCacheDir(), "abc").toPath(), "abc").toString();
    }

    private String contentUri(String path) {
        // Keeps only the file name, e.g. "/x/proofFiles/a.m4a" gives ".../proofFiles/a.m4a", so it
        // assumes the file sits directly in proofFiles.
        return "content://com.fenvedor.aenterprise.provider/proofFiles/" + new File(path).getName();
    }

    private <T extends Activity> T open(Class<T> screenClass, Intent intent) {
        // setup() runs create, start and resume, so any recording or playback begun in onCreate is
        // already running on return.
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    /** Hands the screen's result back through the context, as React Native's activity does. */
    private void handBack(IntentForResult started, Activity screen) {
        // Reuses the request code the module itself chose, so the module's listener recognises the
        // result.
        context.onActivityResult(host, started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void packageCreatesTheThreeModules() {
        assertEquals(Set.of("AnFileManage", "AnVideoHandler", "CHHashAPI"), modules.keySet());
    }

    @Test
    public void sm3OfAFileOrTheErrorForAMissingOne() throws Exception {
        Answer ok = new Answer("ok");
        ((AnFileManage) modules.get("AnFileManage")).homeDirectoryPathWithFileName(abcFile(), "abc", ok, new Answer("err"));
        // Expects one argument, the hex digest for the file's content.
        assertEquals(List.of("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0"), ok.args());
        Answer err = new Answer("err");
        ((AnFileManage) modules.get("AnFileManage")).homeDirectoryPathWithFileName("/no/such/file", "file", ok, err);
        // The ok Answer has already completed and is reused, so only err is awaited for the
        // missing file.
        assertEquals(List.of("读取文件失败"), err.args());
    }

    @Test
    public void contentUriOfAFileInProofFiles() throws Exception {
        Answer promise = new Answer("promise");
        ((AnFileManage) modules.get("AnFileManage")).getAudioContentUri(proofFiles + "/a.m4a", promise);
        // a.m4a is never created; the URI is derived from the path alone.
        assertEquals(List.of(contentUri("a.m4a")), promise.args());
    }

    @Test
    public void sha1OfAFile() throws Exception {
        Answer ok = new Answer("ok");
        ((CHHashAPI) modules.get("CHHashAPI")).sha1withFileUrl(abcFile(), ok, new Answer("err"));
        // The hex digest expected for the "abc" content written by abcFile.
        assertEquals(List.of("a9993e364706816aba3e25717850c26c9cd0d89d"), ok.args());
    }

    @Test
    public void sha1ReportsAMissingFileOrAFailedReadOnceAndNoHash() throws Exception {
        // The second path exists but cannot be read from its start, which covers a failed read as
        // well as a missing file.
        for (String path : new String[] {"/no/such/file", "/proc/self/mem"}) {
            Answer ok = new Answer("ok");
            Answer err = new Answer("err");
            ((CHHashAPI) modules.get("CHHashAPI")).sha1withFileUrl(path, ok, err);
            assertEquals(List.of("失败"), err.args());
            // Leaves time for a late second answer, since err.args() returns on the first one.
            Thread.sleep(200);
            // Exactly one error and no success, checked through the counters, because a future
            // shows only its first value.
            assertEquals(1, err.calls);
            assertEquals(0, ok.calls);
        }
    }

    @Test
    public void createSaveFileMakesProofFilesAndAnswersWhenItIsThere() throws Exception {
        Answer ok = new Answer("ok");
        videoHandler.createSaveFile(ok, new Answer("err"));
        assertEquals(List.of("创建文件成功"), ok.args());
        assertTrue(proofFiles.isDirectory());
        Answer again = new Answer("ok");
        // With the folder already present, the second call reports that instead; both outcomes go
        // through the success callback.
        videoHandler.createSaveFile(again, new Answer("err"));
        assertEquals(List.of("文件夹已存在"), again.args());
    }

    @Test
    public void startVideoResolvesTheRecordedVideo() throws Exception {
        Answer promise = new Answer("promise");
        videoHandler.startVideo(promise);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        CHVideoActivity screen = open(CHVideoActivity.class, started.intent);
        // CHVideoActivity starts the camera itself, so that request is read from the screen's own
        // shadow, not the host's.
        IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // No camera runs here: an OK with no data is delivered by hand, which is enough because
        // the screen checks only the code.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        handBack(started, screen);

        // startVideo resolves a single map holding the absolute filePath and its content fileUri.
        Map<?, ?> result = (Map<?, ?>) promise.args().get(0);
        String filePath = (String) result.get("filePath");
        assertEquals(proofFiles, new File(filePath).getParentFile());
        assertEquals(contentUri(filePath), result.get("fileUri"));
        // The URI handed to the camera equals the one returned, so both name the same file.
        assertEquals(contentUri(filePath), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
    }

    @Test
    public void startRecordingRecordsUntilTheUserStops() throws Exception {
        Answer ok = new Answer("ok");
        videoHandler.startRecording(ok, new Answer("err"));
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        CHRecordingActivity screen = open(CHRecordingActivity.class, started.intent);
        // The recorder field is private; reflection reaches it so that its shadow state can be
        // read.
        ShadowMediaRecorder recorder = Shadow.extract(ReflectionHelpers.getField(screen, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click above on the content view's only child, the stop button, set the OK result
        // handed back here.
        handBack(started, screen);

        String filePath = recorder.getOutputPath();
        assertEquals(proofFiles, new File(filePath).getParentFile());
        // startRecording answers through the callback with two arguments: the path, then its
        // content URI.
        assertEquals(List.of(filePath, contentUri(filePath)), ok.args());
    }

    @Test
    public void resultsWithoutAPathAndCancelsAreRejected() throws Exception {
        Answer promise = new Answer("promise");
        videoHandler.startVideo(promise);
        // These results bypass the screens: an OK with an empty path, an OK with no path and a
        // cancel are all rejected; the promise receives "rejected" first, the error callback only
        // the message.
        context.onActivityResult(host, Config.VIDEO_CODE, Activity.RESULT_OK, new Intent().putExtra("filePath", ""));
        assertEquals(List.of("rejected", "没有获取视频路径"), promise.args());

        Answer err = new Answer("err");
        videoHandler.startRecording(new Answer("ok"), err);
        context.onActivityResult(host, Config.RECORDING_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("没有获取音频路径"), err.args());

        // Fresh Answers are needed each time, because a completed future keeps its first value.
        promise = new Answer("promise");
        videoHandler.startVideo(promise);
        context.onActivityResult(host, Config.VIDEO_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("rejected", "取消拍摄视频"), promise.args());
        err = new Answer("err");
        videoHandler.startRecording(new Answer("ok"), err);
        context.onActivityResult(host, Config.RECORDING_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("取消录音"), err.args());
    }

    @Test
    public void startPlayRecordingPlaysTheFile() {
        String path = proofFiles + "/a.m4a";
        // Registers a 1000 ms media entry with no preparation delay for the path, so that the
        // shadow player can prepare this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        videoHandler.startPlayRecording(path);
        Activity screen = open(CHPlayRecordingActivity.class, shadowOf(host).getNextStartedActivity());
        // Playing right after setup shows that onCreate ran prepare and then start.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(screen, "player")).isPlaying());
    }

    @Test
    public void playerVideoPlaysTheFile() {
        String path = proofFiles + "/a.mp4";
        videoHandler.playerVideo(path);
        Activity screen = open(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity());
        // The VideoView is the content view's only child.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void videoFirstFrameIsWrittenToProofFiles() throws Exception {
        String path = proofFiles + "/a.mp4";
        DataSource source = DataSource.toDataSource(path);
        // The retriever shadow knows only what is registered here: a 640 by 480 video 2000 ms long
        // with one frame at 1,000,000 microseconds.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(source, 1000000, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // ANDROID_ID is fixed so that the frame's file name can be matched.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        // The folder is made here because nothing earlier in this test creates it.
        proofFiles.mkdirs();

        Answer ok = new Answer("ok");
        videoHandler.getVideoFirstFrame(path, ok, new Answer("err"));
        File frame = new File((String) ok.args().get(0));
        assertEquals(proofFiles, frame.getParentFile());
        // The device id, then digits, then .jpg, e.g. "device1123.jpg".
        assertTrue(frame.getName().matches("device1\\d+\\.jpg"));
        assertTrue(frame.length() > 0);
    }
}
