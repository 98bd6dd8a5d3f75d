// Stand-in for the nicevideoplayer library's controller without controls: a transparent layer over the player
// view that only receives its play states.
package com.filter.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NoneVideoPlayerController extends FrameLayout {

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    /** Called with the player's NiceVideoPlayer.STATE_* values. */
    protected abstract void onPlayStateChanged(int playState);
}
