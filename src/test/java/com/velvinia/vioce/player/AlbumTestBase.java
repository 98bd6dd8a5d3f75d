/*
 * Gives the album tests a shared Robolectric setup and a set of view helpers. setUp runs before
 * each test. It registers an external dir, grants storage access and creates the albums folder.
 * picture writes a small file into the cache whose content is its own name. idle and await pump
 * the main looper. clickText, findText, texts and find each search a view tree depth-first.
 */
package com.velvinia.vioce.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared set-up of the album tests: storage granted, the albums folder, and UI helpers. */
@RunWith(RobolectricTestRunner.class)
abstract class AlbumTestBase {

    /**
     * Both fields are set again by setUp for each test.
     */
    App app;
    File albums;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager() reads the first external dir, which Robolectric leaves empty
        ShadowEnvironment.addExternalDir("sdcard");
        // Both storage permissions are granted so that the screens go ahead without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The albums root; each album is a folder inside it.
        albums = new File(app.getPicturesAppDirAlt());
        albums.mkdirs();
    }

    File picture(String name) throws IOException {
        File dir = new File(app.getCacheDir(), "picked");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file holds its own name, so pictures with different names have different bytes.
            out.write(name.getBytes());
        }
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the screens load on worker threads. */
    static void await(BooleanSupplier done) {
        // The limit is 20 s, checked between polls that come every 20 ms.
        long end = System.currentTimeMillis() + 20_000;
        // Idling first lets tasks that were already posted run before the first check.
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping gives the worker threads time to run, and the following idle runs what
                // they posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static void clickText(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text);
        // menu items take the click on the row that holds the text
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static View findText(View view, String text) {
        // Returns the first TextView, depth-first, whose text matches exactly. contentEquals
        // compares against any CharSequence, such as a Spanned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ArrayList<String> texts(View view) {
        ArrayList<String> out = new ArrayList<>();
        // Collects every TextView's text in depth-first order, so the texts of TextView subclasses
        // such as buttons and edit fields are included too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Returns the first instance of the type depth-first, checking the root itself first.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
