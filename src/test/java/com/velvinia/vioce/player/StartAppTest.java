/*
 * Drives a cold start in Robolectric from the package's launch intent through each screen the app
 * reaches, and a second start that must skip the consent dialog. Each hop follows one pattern:
 * read the next started intent from the current activity's shadow, assert its class, then open it.
 * The open helper builds the activity that the intent names and drains the main looper. The save
 * helper renders a decor view to a PNG, laying the view out first if it has not been measured yet.
 * The second test shows that agreeing once is remembered within the same run.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.velvinia.vioce.player.activity.LauncherActivity;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starting the app from the manifest's launcher activity: consent dialog, agree, launcher (no
 * config server, ad stand-in without ads), home with its four tabs. Each screen reached is saved
 * as a PNG under target/start-run/ (this test is also the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAppTest {

    /**
     * Path relative to the working directory the tests run in. The first test creates it before
     * any save, because FileOutputStream does not create parent folders.
     */
    private static final File OUT = new File("target/start-run");

    @Test
    public void agreeingLeadsThroughLauncherToFourTabs() throws Exception {
        OUT.mkdirs();
        // Resolving the manifest's launcher entry through the package manager, rather than naming
        // a class, starts the test wherever the manifest points.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = open(launch);
        save(start.getWindow().getDecorView(), "1-start");

        // The start activity shows the dialog during setup. ShadowDialog remembers the last dialog
        // created, so null here means none was opened.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", consent);
        save(consent.getWindow().getDecorView(), "2-consent");
        // Agreeing is what makes the start activity start the launcher. Without this click,
        // getNextStartedActivity below returns null.
        consent.findViewById(R.id.btn_privacy_yes).performClick();

        Intent toLauncher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), toLauncher.getComponent().getClassName());
        Activity launcher = open(toLauncher);
        save(launcher.getWindow().getDecorView(), "3-launcher");

        // the config request fails (three tries) on an IO thread, then home follows 500 ms later
        Intent toMain = null;
        // Each round sleeps 50 ms of real time so the IO thread can progress, then moves the
        // paused main looper clock on 100 ms so the delayed start can fire. At most 300 rounds
        // gives about 15 s of wall time and 30 s of looper time before the assertion fails.
        for (int i = 0; i < 300 && toMain == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toMain = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull("launcher went on", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The launcher must finish itself when it hands over to home.
        assertTrue(launcher.isFinishing());

        Activity main = open(toMain);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Selecting a tab and idling lets its page attach before capture. The files are named
            // 4-home-tab1 to 4-home-tab4.
            tabs.selectTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            save(main.getWindow().getDecorView(), "4-home-tab" + (i + 1));
        }
    }

    @Test
    public void consentOnceGivenIsNotAskedAgain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = open(launch);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_yes).performClick();
        assertTrue(first.isFinishing());
        // Without this reset, getLatestDialog would still return the first consent dialog, and the
        // null check below could never pass.
        ShadowDialog.reset();

        // The same launch intent is opened again. The stored consent must send it straight to the
        // launcher, with no dialog created.
        Activity again = open(launch);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * Builds the class named by the intent's component and hands it the intent, so its extras
     * reach the screen. setup runs create, start and resume, and the idle then runs whatever those
     * callbacks posted. It throws ClassNotFoundException for an unknown class, and asSubclass
     * throws ClassCastException for a class that is not an activity.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Writes name.png into OUT. A dialog's decor view can still have width 0, so it is measured
     * with at most the screen width by twice that. At 360dp and xxhdpi this is 1080 by 2160 px.
     * The view is then laid out at its measured size. createBitmap throws if either side still
     * measures 0.
     */
    private static void save(View view, String name) throws Exception {
        if (view.getWidth() == 0) {
            int w = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(w * 2, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
