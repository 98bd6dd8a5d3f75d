/*
 * Tests app startup against a local HTTP config server, and the settings fragment. startServer
 * loads a server class by reflection, binds it to a free port and rewrites Url.baseUrl; launch
 * builds the launcher and polls until it starts the next activity. The base URL, ad settings and
 * launch flags are statics that outlive a test, so the fields capture them when the test instance
 * is created and stop puts them back after each test. The fragment tests host MineFragment in a
 * bare FragmentActivity and drive its buttons, dialogs and web views.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.velvinia.vioce.player.activity.IcpActivity;
import com.velvinia.vioce.player.activity.LauncherActivity;
import com.velvinia.vioce.player.activity.PrivacyActivity;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.ad.AdConfig;
import com.velvinia.vioce.player.ad.AdSdkManager;
import com.velvinia.vioce.player.fragment.MineFragment;
import com.velvinia.vioce.player.support.Url;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Launcher config from the config server, and the "mine" tab (ad switch, feedback, policy, ICP). */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * Gives each test its own folder for config data files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read when JUnit creates the instance, once per test method, so stop can undo what
     * startServer or the offline test wrote.
     */
    private final String baseUrl = Url.baseUrl;
    private HttpServer server;
    private FragmentActivity host;

    /**
     * Values from before this test; the server config can overwrite them, for example adInterval
     * becomes 180000 in the first test.
     */
    private final long adInterval = AdActivity.adInterval;
    private final boolean firstLaunch = AdActivity.firstLaunch;
    private final boolean showSplash = AdConfig.showSplash;

    @Before
    public void resetConfig() {
        // Also runs from stop, so every test starts with ads open, mode 0 and no app name or
        // channel config, whatever ran earlier.
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.setAppName(null);
        AdConfig.setHuaweiConfig(null);
    }

    /** The app's statics live on in the sandbox that later test classes share. */
    @After
    public void stop() {
        // server stays null in tests that never start one; delay 0 closes the port at once.
        if (server != null) server.stop(0);
        Url.baseUrl = baseUrl;
        resetConfig();
        AdActivity.adInterval = adInterval;
        AdActivity.firstLaunch = firstLaunch;
        AdConfig.showSplash = showSplash;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes before returning, so the port
        // is free but not reserved, and the offline test relies on nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the config server stand-in on a free port with the given data file, and points the app at it. */
    private void startServer(String dataFile) throws Exception {
        int port = freePort();
        // ConfigServer is in the default package, which a class in a named package cannot import,
        // so it is reached by reflection; start takes the port and the data file path and returns
        // the running HttpServer.
        server = (HttpServer) Class.forName("ConfigServer").getMethod("start", int.class, String.class).invoke(null, port, dataFile);
        // Requests built from Url.baseUrl after this point go to the local server.
        Url.baseUrl = "http://127.0.0.1:" + port + "/";
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets requests run on OkHttp's threads and their replies come back to the main thread. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        // Up to 300 tries 20 ms apart, about 6 s of real time plus idling; if the value is still
        // null, the assert fails the test.
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(20);
            idle();
            result = value.get();
        }
        assertNotNull(result);
        return result;
    }

    private Intent launch() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher must also finish once it hands off, so returning to it is not possible.
        Intent next = waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
        return next;
    }

    private static boolean adLog(String start) {
        // ShadowLog keeps every line under this tag for the whole test, so a match may come from
        // any point in the run.
        return ShadowLog.getLogsForTag("广告TAG").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /** First launch: app config (name, channel configs), ads open, the ad stand-in has no splash; the second asks by the channel's key, whose reply closes ads. */
    @Test
    public void launcherAppliesServerConfigAndGoesHome() throws Exception {
        File data = tmp.newFile("config.json");
        // Two entries: the app's package key carries the app name and names the channel key, and
        // the channel key's entry carries closeAd 1, adMode 2 and adDelay 3.
        Files.write(data.toPath(), ("{\"configs\":{"
                + "\"fyys.com.lqypmmypmm\":{\"closeAd\":0,\"obj\":{\"appName\":\"Player\",\"huawei\":\"k-huawei\"}},"
                + "\"k-huawei\":{\"closeAd\":1,\"vacation\":0,\"obj\":{\"status\":\"1\",\"adMode\":\"2\",\"adDelay\":\"3\"}}}}")
                .getBytes(StandardCharsets.UTF_8));
        startServer(data.getPath());

        // The first launch applies only the package entry: the name and channel key are set, but
        // ads stay open.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("Player", AdConfig.getAppName());
        assertEquals("k-huawei", AdConfig.getConfigKey());
        assertFalse(AdConfig.adClosed);
        assertTrue(adLog("开屏广告加载失败--20001"));

        // The second launch asks with the stored channel key, so that entry applies: ads closed,
        // mode 2, and adDelay 3 read as minutes, 3 * 60 * 1000 = 180000 ms.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adClosed);
        assertEquals(2, AdConfig.adMode);
        assertEquals(3 * 60 * 1000, AdActivity.adInterval);
    }

    @Test
    public void launcherWithoutServerTriesThreeTimesThenStartsAdsAndGoesHome() throws Exception {
        // A port just released by freePort has nothing listening, so every config request fails to
        // connect.
        Url.baseUrl = "http://127.0.0.1:" + freePort() + "/";

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly three failure lines means the launcher retried a fixed number of times and then
        // moved on to ad setup and the home screen.
        assertEquals(3, ShadowLog.getLogsForTag("RxHttp").stream().filter(l -> l.msg.contains("failed")).count());
        assertFalse(AdConfig.adClosed);
        assertTrue(adLog("初始化成功"));
    }

    private View startMine() {
        // host is kept for open; commitNow attaches the fragment at once, so its view exists
        // before idle runs its posted work.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.requireView();
    }

    private static int iconOf(View mine) {
        // getCreatedFromResId gives the drawable's source resource, which is how the open and
        // closed icons are told apart.
        return shadowOf(((ImageView) mine.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalisedAdSwitchFlipsAndIsKept() {
        View mine = startMine();
        assertTrue(AdSdkManager.isPersonalizedAd());
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(mine));

        mine.findViewById(R.id.qib_user_notice).performClick();

        assertFalse(AdSdkManager.isPersonalizedAd());
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(mine));
        // A newly built fragment also shows the closed icon, so the switch state is stored outside
        // the fragment instance.
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(startMine()));
    }

    /** Checks the latest dialog says the message, then taps its OK. */
    private static void answerDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text is searched from its own window, not the activity's view tree.
        View root = dialog.getWindow().getDecorView();
        assertNotNull(AlbumTestBase.findText(root, message));
        AlbumTestBase.findText(root, "确定").performClick();
        // Dismissal may be posted, so the looper runs before the dialog is checked as closed.
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackAsksForTextThenThanksAndClearsThePanel() {
        View mine = startMine();
        View panel = mine.findViewById(R.id.cl_advice);
        EditText text = mine.findViewById(R.id.et_des);
        mine.findViewById(R.id.qib_advice).performClick();
        // One second of simulated time lets delayed work from the tap finish before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());

        mine.findViewById(R.id.qib_submit).performClick();
        // Submitting empty text only brings a prompt dialog; the panel stays open.
        answerDialog("请多写几个字呗~");
        assertEquals(View.VISIBLE, panel.getVisibility());

        text.setText("播放列表希望能按名称排序");
        mine.findViewById(R.id.qib_submit).performClick();
        answerDialog("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！");
        // After the thanks dialog and one more second, the panel is hidden and the text box
        // emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", text.getText().toString());
    }

    private <T extends Activity> T open(View mine, int button, Class<T> screen) {
        mine.findViewById(button).performClick();
        // The tap must start exactly the expected screen; that intent then builds the screen, so
        // its extras reach it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void policyPagesComeFromTheServerElseFromAssets() throws Exception {
        // With this data file served, the privacy page must load the URL from the server rather
        // than a bundled page.
        startServer("stubs/config-server/config.json");
        View mine = startMine();
        WebView privacy = open(mine, R.id.qib_private, PrivacyActivity.class).findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(privacy);
        // The URL arrives in a server reply, so the loaded URL is polled for.
        assertEquals("https://policy.example/m/privacy.html", waitFor(shadow::getLastLoadedUrl));

        // With the server stopped, the user agreement falls back to the bundled asset; server is
        // cleared so stop skips it.
        server.stop(0);
        server = null;
        WebView user = open(mine, R.id.qib_user, PrivacyActivity.class).findViewById(R.id.webView);
        assertEquals("file:///android_asset/user_agreement.html", waitFor(shadowOf(user)::getLastLoadedUrl));
        // The bundled page must define the two script functions named here.
        try (InputStream page = user.getContext().getAssets().open("user_agreement.html")) {
            String html = Okio.buffer(Okio.source(page)).readUtf8();
            assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
        }
    }

    @Test
    public void icpPageLoadsAndBackWalksHistoryThenCloses() {
        IcpActivity icp = open(startMine(), R.id.tv_icp, IcpActivity.class);
        ShadowWebView web = shadowOf((WebView) icp.findViewById(R.id.webView));
        assertEquals("https://beian.miit.gov.cn/#/home", web.getLastLoadedUrl());
        // History is filled by hand with the current page and a second one, so exactly one step
        // back is possible.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("https://beian.miit.gov.cn/#/icpHome");

        // With history present, back steps the web view back instead of closing the screen.
        icp.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(icp.isFinishing());

        // After one step back only one entry is left, so the next back finishes the screen.
        icp.onBackPressed();
        assertTrue(icp.isFinishing());
    }
}
