// Stand-in for the EpMedia library (package VideoHandle): builds EpMedia's ffmpeg command from the EpVideo
// settings and hands it to Debian's ffmpeg program; results come back through OnEditorListener on a worker thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static class OutputOption {
        final String outPath;

        /**
         * Only the output path is kept in this stub; EpMedia's OutputOption also carries settings
         * such as frame rate and bit rate.
         */
        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        boolean isFilter = false;
        ArrayList<EpDraw> epDraws = epVideo.getEpDraws();
        StringBuilder cmd = new StringBuilder("-y");
        if (epVideo.getVideoClip()) {
            cmd.append(" -ss ").append(epVideo.getClipStart()).append(" -t ").append(epVideo.getClipDuration()).append(" -accurate_seek");
        }
        cmd.append(" -i ").append(epVideo.getVideoPath());
        if (epDraws.size() > 0) {
            for (EpDraw draw : epDraws) {
                if (draw.isAnimation()) {
                    cmd.append(" -ignore_loop 0");
                }
                cmd.append(" -i ").append(draw.getPicPath());
            }
            cmd.append(" -filter_complex [0:v]").append(epVideo.getFilters() != null ? epVideo.getFilters() + "," : "")
                    .append("scale=iw:ih[outv0];");
            for (int i = 0; i < epDraws.size(); i++) {
                cmd.append("[").append(i + 1).append(":0]scale=").append(epDraws.get(i).getPicWidth()).append(":")
                        .append(epDraws.get(i).getPicHeight()).append("[outv").append(i + 1).append("];");
            }
            for (int i = 0; i < epDraws.size(); i++) {
                cmd.append(i == 0 ? "[outv0]" : "[outo" + (i - 1) + "]").append("[outv").append(i + 1).append("]");
                cmd.append("overlay=").append(epDraws.get(i).getPicX()).append(":").append(epDraws.get(i).getPicY());
                if (epDraws.get(i).isAnimation()) {
                    cmd.append(":shortest=1");
                }
                if (i < epDraws.size() - 1) {
                    cmd.append("[outo").append(i).append("];");
                }
            }
            isFilter = true;
        } else if (epVideo.getFilters() != null) {
            cmd.append(" -filter_complex ").append(epVideo.getFilters());
            isFilter = true;
        }
        cmd.append(isFilter ? " -preset superfast" : " -vcodec copy -acodec copy");
        cmd.append(" ").append(outputOption.outPath);
        // like the library, the command is split on spaces
        List<String> args = new ArrayList<>();
        // The program is found by name on the PATH of the machine running this stub, whereas
        // EpMedia runs its own bundled ffmpeg inside the app's process.
        args.add("ffmpeg");
        args.addAll(Arrays.asList(cmd.toString().split(" ")));
        float clipDuration = epVideo.getVideoClip() ? epVideo.getClipDuration() : 0;
        new Thread(() -> run(args, clipDuration, onEditorListener)).start();
    }

    private static void run(List<String> args, float clipDuration, OnEditorListener listener) {
        boolean ok;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            float total = clipDuration;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // ffmpeg ends its progress lines with \r, so read by \r as well as \n
            while ((line = readLine(reader)) != null) {
                Matcher d = DURATION.matcher(line);
                if (total <= 0 && d.find()) {
                    total = seconds(d);
                }
                Matcher t = TIME.matcher(line);
                if (total > 0 && t.find()) {
                    listener.onProgress(Math.min(1f, seconds(t) / total));
                }
            }
            ok = process.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        if (ok) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    private static String readLine(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\n' || c == '\r') {
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private static float seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
    }
}
