/*
 * Robolectric tests of the request layer and the download controller against the local server for
 * the "download" scenario. They cover common parameters and success delivery through ApiCallback,
 * three failure paths into onError, download progress with pause and resume from a partial file,
 * and landing details surviving a parcel inside the intent that opens the download landing screen.
 * Reply keeps whichever of result or error arrives, so tests can poll done. setUp runs before each
 * test, so every test gets a fresh server and a slot on AdLoader.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import adserver.StandInAdServer;
import advert.AdLoader;
import app.download.DownloadController;
import app.util.ClickTracker;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.voice.net.HttpServiceFactory;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.resp.AdCheck;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceMultipleDownloadLandingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Sdk;
import voice.read.sdk.core.request.RequestHelper;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    /**
     * done turns true once either callback has stored a value.
     */
    static class Reply<T> extends ApiCallback<T> {
        T result;
        ApiException error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        boolean done() {
            return result != null || error != null;
        }
    }

    private StandInAdServer server;
    private final AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;

    @Before
    public void setUp() throws Exception {
        server = Sdk.serve("download");
        // Placed on the loader before any request is built.
        AdLoader.InstanceHolder.instance.adSlot = Sdk.slot();
    }

    @Test
    public void requestCarriesCommonParamsAndReplyReachesOnSuccess() {
        Reply<LoginResult> reply = new Reply<>();
        // Taken before the request, so the timestamp sent can be checked as not earlier.
        long before = System.currentTimeMillis();
        new RequestHelper().login(Sdk.slot()).enqueue(reply);
        Sdk.await(reply::done);

        assertEquals("token-1", reply.result.getToken());
        assertEquals(5, reply.result.getSaySuccessMaxNum());
        // appId and mediaUserId are read as request params, while appVersion, versionCode,
        // resourceId, isDebug and timestamp must arrive as query values.
        StandInAdServer.Received sent = server.requests("api/v1/login").get(0);
        assertEquals("test-app", sent.param("appId"));
        assertEquals("user-1", sent.param("mediaUserId"));
        assertEquals("1.0.0", sent.query.get("appVersion"));
        assertEquals("1", sent.query.get("versionCode"));
        assertEquals("res-1", sent.query.get("resourceId"));
        assertEquals("0", sent.query.get("isDebug"));
        assertTrue(Long.parseLong(sent.query.get("timestamp")) >= before);
    }

    @Test
    public void bodyCodeHttpErrorAndDroppedConnectionReachOnError() throws Exception {
        Reply<AdCheck> refused = new Reply<>();
        // The server does not know this log id: HTTP succeeds, but the body code 40004 and its
        // message reach onError.
        manager.api.checkAd(manager.buildParams(Collections.singletonMap("logId", "gone"))).enqueue(refused);
        // 不存在的接口：HTTP 404
        Reply<LoginResult> missing = new Reply<>();
        // The login path under the files/ base does not exist, so the server answers 404 and that
        // status becomes the error code.
        HttpServiceFactory.InstanceHolder.instance.createService(server.base + "files/", AdvertApi.class)
                .login(manager.buildParams(Collections.emptyMap())).enqueue(missing);
        int closedPort;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Reply<LoginResult> dropped = new Reply<>();
        HttpServiceFactory.InstanceHolder.instance.createService("http://127.0.0.1:" + closedPort + "/", AdvertApi.class)
                .login(manager.buildParams(Collections.emptyMap())).enqueue(dropped);
        // All three calls run at once; the wait ends only when each has answered.
        Sdk.await(() -> refused.done() && missing.done() && dropped.done());

        assertEquals(40004, refused.error.code);
        assertEquals("广告不存在", refused.error.message);
        assertEquals(404, missing.error.code);
        // A refused connection maps to the network error constant, both code and message.
        assertEquals(VoiceConstant.NET_ERROR_CODE, dropped.error.code);
        assertEquals(VoiceConstant.NET_ERROR_MSG, dropped.error.message);
    }

    /**
     * Records every progress value and whether start, finish and pause were seen.
     */
    static class Progress implements DownloadController.DownloadListener2 {
        final List<Integer> values = new ArrayList<>();
        boolean started, finished, paused;

        @Override
        public void onDownloadStart() {
            started = true;
        }

        @Override
        public void onDownloadProgress(int progress) {
            values.add(progress);
        }

        @Override
        public void onDownloadFinish() {
            finished = true;
        }

        @Override
        public void onDownloadPaused() {
            paused = true;
        }
    }

    @Test
    public void downloadReportsProgressThenDownloaded_pauseKeepsPartForResume() throws Exception {
        LandingPageDetails landing = landing();
        DownloadController controller = DownloadController.create(Sdk.app(), "ad-download", "log-download", "com.example.download");
        Progress listener = new Progress();
        controller.addListener(listener);
        boolean[] installAsked = {false};
        // Recorded to prove the completion action runs after a finished download.
        controller.completionAction = () -> installAsked[0] = true;
        controller.startDownload(DownloadInfo.createFromAdvertDetails(landing));
        Sdk.await(() -> listener.finished);

        assertTrue(listener.started);
        // Progress must end at 100, rise strictly and take more than two steps, so it is reported
        // during the transfer and not only at the end.
        assertEquals(100, (int) listener.values.get(listener.values.size() - 1));
        for (int i = 1; i < listener.values.size(); i++) assertTrue(listener.values.get(i) > listener.values.get(i - 1));
        assertTrue(listener.values.size() > 2);
        assertTrue(installAsked[0]);
        assertTrue(controller.isDownloaded());
        // Once finished, the package status is 2 and the file holds all 262144 bytes.
        assertEquals(2, controller.getPackageStatus());
        File file = new File(controller.getFilePath());
        byte[] content = Files.readAllBytes(file.toPath());
        assertEquals(262144, content.length);
        // Completion is also logged to the server, with type download_complete.
        Sdk.await(() -> server.requests("api/v1/log").stream().anyMatch(r -> "download_complete".equals(r.param("type"))));

        // 暂停后保留已下载的一半，再次开始时从那里续传
        assertTrue(file.delete());
        // The controller resumes from a ".tmp" file beside the target; writing 131072 of 262144
        // bytes puts the resume point at 50 percent.
        File part = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(content, 0, content.length / 2);
        }
        Progress resumed = new Progress();
        controller.removeListener(listener);
        controller.addListener(resumed);
        synchronized (server) { // 服务端先不发文件：暂停一定在续传完成之前
            controller.startDownload(Sdk.app(), false);
            controller.pause();
        }
        assertTrue(resumed.paused);
        assertFalse(controller.isDownloading());
        // The part file is not shorter than the half written, so pause keeps the partial data.
        assertTrue(part.length() >= content.length / 2);
        controller.startDownload(Sdk.app(), false);
        Sdk.await(() -> resumed.finished);
        // Every value below 100 is at least 50, so the download went on from the half and not from
        // zero, and the final bytes match the first download.
        assertTrue(resumed.values.stream().filter(p -> p < 100).allMatch(p -> p >= 50));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        controller.removeListener(resumed);
    }

    @Test
    public void landingDetailsSurviveParcelInStartIntent() {
        LandingPageDetails landing = landing();
        DownloadController controller = DownloadController.create(Sdk.app(), "ad-download", "log-download", "com.example.download");
        ClickTracker.openLanding(Sdk.app(), controller, landing, "download_click");
        // openLanding starts the multiple-download landing activity from the application context.
        Intent started = shadowOf(Sdk.app()).getNextStartedActivity();
        assertEquals(SpeechVoiceMultipleDownloadLandingActivity.class.getName(), started.getComponent().getClassName());

        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back copies the extras as a process boundary
        // would; setDataPosition(0) rewinds the parcel so reading starts at the beginning.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        LandingPageDetails read = copy.getParcelableExtra("extra_landing_page_details");
        assertEquals(landing.getAdUrl(), read.getAdUrl());
        // Checks nested values after the copy: the pause flag, log and tag ids, the read-package
        // show flag and the advert type config.
        assertEquals(1, read.getCanDownloadPause());
        assertEquals("log-download", read.getAdvertDetails().getLogId());
        assertEquals("tag-download", read.getAdvertDetails().getAdvertTypeData().getTagId());
        assertEquals(0, read.getAdvertDetails().getReadPackageConfig().getIsShow());
        assertNotNull(read.getAdvertTypeConfig());
    }

    // 落地页详情：经 AdRequestManager 向服务端请求
    private LandingPageDetails landing() {
        // Fetches the details from the server and checks that the apk url lies under the server's
        // base.
        Reply<LandingPageDetails> reply = new Reply<>();
        manager.api.getLandingPage("log-download", "tag-download").enqueue(reply);
        Sdk.await(reply::done);
        assertEquals(server.base + "files/demo.apk", reply.result.getAdUrl());
        return reply.result;
    }
}
