// Stand-in for the RxFFmpeg library (io.microshow.rxffmpeg): hands the command to Debian's ffmpeg program
// (and media-info requests to ffprobe) and reports its progress and outcome.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs the command on the io scheduler; progress and the outcome arrive on the main thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            // Starts ffmpeg as a separate operating-system process, named by the command's first
            // element and found on the PATH, whereas RxFFmpeg runs its own bundled ffmpeg through
            // JNI inside the app's process.
            Process process = new ProcessBuilder(Arrays.asList(command))
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")))
                    .start();
            emitter.setCancellable(process::destroy);
            // ffmpeg writes its log and its "time=" status lines (ended by '\r') to stderr.
            BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder line = new StringBuilder();
            String lastLine = "";
            double totalSec = 0;
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                String text = line.toString();
                line.setLength(0);
                lastLine = text;
                Matcher m = DURATION.matcher(text);
                if (totalSec == 0 && m.find()) totalSec = seconds(m);
                m = TIME.matcher(text);
                if (m.find()) {
                    double sec = seconds(m);
                    int percent = totalSec > 0 ? (int) Math.min(100, sec * 100 / totalSec) : 0;
                    emitter.onNext(new RxFFmpegProgress(percent, (long) (sec * 1000000)));
                }
            }
            if (line.length() > 0) lastLine = line.toString();
            if (process.waitFor() == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException(lastLine));
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the media's first video stream with ffprobe, as "key=value unit;" entries
     * (videostream_codecpar_bit_rate in kb/s, videostream_r_frame_rate in fps, duration in ms).
     */
    public String getMediaInfo(String path) {
        StringBuilder info = new StringBuilder();
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=bit_rate,r_frame_rate:format=duration,bit_rate",
                    "-of", "default=noprint_wrappers=1", path)
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String streamBitRate = null, formatBitRate = null, frameRate = null, duration = null;
            String text;
            boolean inFormat = false;
            while ((text = out.readLine()) != null) {
                int eq = text.indexOf('=');
                if (eq < 0) continue;
                String key = text.substring(0, eq), value = text.substring(eq + 1);
                if (key.equals("r_frame_rate")) frameRate = value;
                else if (key.equals("duration")) { duration = value; inFormat = true; }
                else if (key.equals("bit_rate")) {
                    if (inFormat || streamBitRate != null) formatBitRate = value; else streamBitRate = value;
                }
            }
            process.waitFor();
            info.append("filename=").append(path).append(';');
            if (duration != null && !duration.equals("N/A"))
                info.append("duration=").append((long) (Double.parseDouble(duration) * 1000)).append(" ms;");
            String bitRate = streamBitRate != null && !streamBitRate.equals("N/A") ? streamBitRate : formatBitRate;
            if (bitRate != null && !bitRate.equals("N/A"))
                info.append("videostream_codecpar_bit_rate=").append(Long.parseLong(bitRate) / 1000).append(" kb/s;");
            if (frameRate != null && frameRate.contains("/")) {
                String[] f = frameRate.split("/");
                double den = Double.parseDouble(f[1]);
                if (den != 0) info.append("videostream_r_frame_rate=").append(Double.parseDouble(f[0]) / den).append(" fps;");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
