/* Stand-in for the video-effect library's processor (com.marvhong.videoeffect; class name a guess): hands each job to
   Debian's ffmpeg program on a worker thread and reports through callback.ProcessListener. Outputs are H.264/AAC MP4. */
package com.marvhong.videoeffect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.ProcessListener;

public class VideoProcessor {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** What ffprobe tells of a file. */
    private static final class Info {
        int width;
        int height;
        double duration;
        double frameRate;
        boolean audio;
    }

    /** Joins the videos in order, each fitted (letterboxed) into the first one's size; silence where a clip has no sound. */
    public static void splice(List<String> paths, String outPath, ProcessListener listener) {
        run(listener, () -> {
            List<String> args = new ArrayList<>();
            List<Info> infos = new ArrayList<>();
            boolean anyAudio = false;
            for (String path : paths) {
                Info info = probe(path);
                infos.add(info);
                anyAudio |= info.audio;
                args.addAll(Arrays.asList("-i", path));
            }
            int w = infos.get(0).width / 2 * 2, h = infos.get(0).height / 2 * 2;
            StringBuilder graph = new StringBuilder();
            StringBuilder joined = new StringBuilder();
            double total = 0;
            for (int i = 0; i < infos.size(); i++) {
                Info info = infos.get(i);
                total += info.duration;
                graph.append(String.format(Locale.US, "[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,"
                        + "pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v%d];", i, w, h, w, h, i));
                joined.append("[v").append(i).append(']');
                if (anyAudio) {
                    graph.append(info.audio
                            ? String.format(Locale.US, "[%d:a]", i)
                            : String.format(Locale.US, "anullsrc,atrim=duration=%.3f,", info.duration));
                    graph.append(String.format(Locale.US, "aformat=sample_rates=44100:channel_layouts=stereo[a%d];", i));
                    joined.append("[a").append(i).append(']');
                }
            }
            graph.append(joined).append(String.format(Locale.US, "concat=n=%d:v=1:a=%d", infos.size(), anyAudio ? 1 : 0));
            args.addAll(Arrays.asList("-filter_complex", graph.toString()));
            return ffmpeg(args, outPath, total, listener);
        });
    }

    /** Plays the video backwards, picture and sound. */
    public static void reverse(String path, String outPath, ProcessListener listener) {
        run(listener, () -> {
            Info info = probe(path);
            List<String> args = new ArrayList<>(Arrays.asList("-i", path, "-vf", "reverse"));
            if (info.audio) args.addAll(Arrays.asList("-af", "areverse"));
            return ffmpeg(args, outPath, info.duration, listener);
        });
    }

    /**
     * Lays the picture markPath (a PNG, may be translucent) over the bottom-right corner, a quarter of the video wide
     * with the mark's own aspect ratio (in scale2ref, iw is the video's width and main_dar the mark's aspect).
     */
    public static void addWatermark(String path, String markPath, String outPath, ProcessListener listener) {
        run(listener, () -> {
            Info info = probe(path);
            List<String> args = new ArrayList<>(Arrays.asList("-i", path, "-i", markPath, "-filter_complex",
                    "[1:v][0:v]scale2ref=w=iw/4:h=ow/main_dar[mark][base];"
                            + "[base][mark]overlay=W-w-W/40:H-h-H/40,format=yuv420p", "-c:a", "copy"));
            return ffmpeg(args, outPath, info.duration, listener);
        });
    }

    /** Plays the video speed times as fast (0.5 to 2), picture and sound together; the pitch stays. */
    public static void changeSpeed(String path, float speed, String outPath, ProcessListener listener) {
        run(listener, () -> {
            Info info = probe(path);
            List<String> args = new ArrayList<>(Arrays.asList("-i", path,
                    "-vf", String.format(Locale.US, "setpts=PTS/%s", speed)));
            // Every frame kept: the frame rate changes with the speed.
            if (info.frameRate > 0) args.addAll(Arrays.asList("-r", String.format(Locale.US, "%.3f", info.frameRate * speed)));
            if (info.audio) args.addAll(Arrays.asList("-af", String.format(Locale.US, "atempo=%s", speed)));
            return ffmpeg(args, outPath, info.duration / speed, listener);
        });
    }

    private interface Job {
        boolean call() throws IOException, InterruptedException;
    }

    private static void run(ProcessListener listener, Job job) {
        new Thread(() -> {
            boolean ok;
            try {
                ok = job.call();
            } catch (IOException | InterruptedException | RuntimeException e) {
                ok = false;
            }
            if (ok) listener.onSuccess();
            else listener.onFailure();
        }, "VideoProcessor").start();
    }

    /** Runs ffmpeg with args then the output; progress from its "time=" lines against the expected output length. */
    private static boolean ffmpeg(List<String> args, String outPath, double seconds, ProcessListener listener)
            throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        cmd.addAll(args);
        cmd.add(outPath);
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (m.find() && seconds > 0) {
                    double done = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                    listener.onProgress((float) Math.min(1, done / seconds));
                }
            }
        }
        return process.waitFor() == 0;
    }

    private static Info probe(String path) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height,r_frame_rate:format=duration", "-of", "default=nw=1", path)
                .redirectErrorStream(true).start();
        Info info = new Info();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] kv = line.split("=", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "codec_type": info.audio |= kv[1].equals("audio"); break;
                    case "width": if (!kv[1].equals("N/A")) info.width = Integer.parseInt(kv[1]); break;
                    case "height": if (!kv[1].equals("N/A")) info.height = Integer.parseInt(kv[1]); break;
                    case "r_frame_rate":
                        String[] rate = kv[1].split("/");
                        if (rate.length == 2 && !rate[1].equals("0")) {
                            info.frameRate = Math.max(info.frameRate, Double.parseDouble(rate[0]) / Double.parseDouble(rate[1]));
                        }
                        break;
                    case "duration": if (!kv[1].equals("N/A")) info.duration = Double.parseDouble(kv[1]); break;
                    default: break;
                }
            }
        }
        if (process.waitFor() != 0) throw new IOException("ffprobe failed: " + path);
        return info;
    }
}
