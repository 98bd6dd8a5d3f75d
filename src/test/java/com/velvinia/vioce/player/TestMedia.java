package com.velvinia.vioce.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test media made with Debian's ffmpeg, and waiting on work that ends on the main looper. */
final class TestMedia {
    private TestMedia() {
    }

    static void ffmpeg(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("ffmpeg failed: " + cmd);
    }

    /** A one-second test-pattern clip of the given size. */
    static File clip(File dir, String name, int w, int h) throws IOException, InterruptedException {
        File f = new File(dir, name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=25:duration=1",
                "-c:v", "libx264", "-crf", "12", "-pix_fmt", "yuv420p", f.getAbsolutePath());
        return f;
    }

    /** Decodes the first frame as raw RGB24 bytes. */
    static byte[] firstFrame(File video) throws IOException, InterruptedException {
        File raw = File.createTempFile("frame", ".rgb");
        ffmpeg("-i", video.getAbsolutePath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24",
                raw.getAbsolutePath());
        return java.nio.file.Files.readAllBytes(raw.toPath());
    }

    /** Runs the main looper (its clock moving on with real time) until the condition holds (at most 60 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
