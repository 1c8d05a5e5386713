/*
 * Runs JZCore.downLoadApk end to end against a local HTTP server. The server serves a 300 000-byte
 * body at any path and answers 404 under /missing. FileDownloader's separate-process service is
 * bound in-process, and an installer activity is registered for APKs. Three downloads run in order
 * within the one test: an install at once in the foreground, an install deferred through
 * needInstall while paused and started on resume, and a failure reported to the scripts.
 */
package org.cocos2dx.androidCore;

import static org.cocos2dx.androidCore.JZCoreTest.scripts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** One test: FileDownloader's service and database outlive a test in Robolectric's sandbox. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * All zeros; only the length and a byte-for-byte match with the saved file matter.
     */
    private final byte[] apk = new byte[300_000];
    private HttpServer server;
    private String base;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void serveAndLaunch() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Sending the length gives the download a known total size.
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(apk);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Robolectric binds no service: FileDownloader's bind gets its own service's binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // An installer that takes APKs.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        // Matches ACTION_VIEW with the APK MIME type, which the install intent is checked to carry
        // below.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, new IntentFilter(Intent.ACTION_VIEW, APK_TYPE));
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, freeing its port after each run.
        server.stop(0);
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 s in all. Each pass sleeps so the downloader's
     * threads can progress, then advances the paused main looper 25 ms to deliver callbacks posted
     * there. The final assertion fails the test if done never held.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadInstallsNowOrOnReturnToTheForegroundAndReportsFailure() throws Exception {
        String url = base + "/game.apk";
        JZCore.downLoadApk(url);
        waitUntil(() -> scripts().contains("PackageManager.callInstallSuccess()"));
        // The file sits at the path JZCore derives from the URL, and its bytes equal what the
        // server sent.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(JZCore.getCachePath(activity, url))));
        assertTrue(scripts().stream().anyMatch(script -> script.startsWith("PackageManager.downloadProgress(")));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The APK is offered as a content URI of the app's own provider authority.
        assertEquals("com.cymezo.buyu.provider", install.getData().getAuthority());
        assertEquals(APK_TYPE, install.getType());

        // Pausing clears isActive, so this download must set needInstall instead of starting the
        // installer.
        controller.pause();
        JZCore.downLoadApk(base + "/update.apk");
        waitUntil(() -> activity.needInstall);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // onResume sees needInstall and calls JZCore.installApp, which starts the intent for the
        // second file.
        controller.resume();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("/update.apk"));

        // The server answers 404 here, so the download must end in downloadError.
        JZCore.downLoadApk(base + "/missing.apk");
        waitUntil(() -> scripts().contains("PackageManager.downloadError()"));
    }
}
