// Stand-in for the EpMedia library (package VideoHandle): the edits (clip, crop, pictures) EpEditor applies to one video.
package VideoHandle;

import java.util.ArrayList;

public class EpVideo {
    private final String videoPath;
    private boolean isClip = false;
    private float clipStart;
    private float clipDuration;
    private StringBuilder filters;
    private final ArrayList<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean getVideoClip() {
        return isClip;
    }

    public float getClipStart() {
        return clipStart;
    }

    public float getClipDuration() {
        return clipDuration;
    }

    public StringBuilder getFilters() {
        return filters;
    }

    public ArrayList<EpDraw> getEpDraws() {
        return epDraws;
    }

    /** start and duration in seconds */
    public EpVideo clip(float start, float duration) {
        isClip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        if (filters == null) {
            filters = new StringBuilder();
        } else {
            filters.append(",");
        }
        filters.append("crop=").append(width).append(":").append(height).append(":").append(x).append(":").append(y);
        return this;
    }

    public EpVideo addDraw(EpDraw epDraw) {
        epDraws.add(epDraw);
        return this;
    }
}
