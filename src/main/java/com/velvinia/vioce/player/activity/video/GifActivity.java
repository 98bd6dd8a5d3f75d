/*
 * Converts the chosen video into an animated GIF with FFmpeg, using a frame rate, loop count and
 * one of four quality levels. Radio-group listeners set in init keep frame rate and loop count as
 * strings. The quality level is read from its radio buttons only when exportMedia builds the
 * filter chain. The run goes to the base class subscriber with the output path, and the overridden
 * hooks show a blocking error dialog or register the file and close the screen.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.doris.media.picker.utils.MediaUtils;
import com.velvinia.vioce.player.App;
import com.velvinia.vioce.player.support.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import fyys.com.lqypmmypmm.R;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class GifActivity extends BaseFunctionActivity {
    public static final Companion Companion = new Companion();
    /**
     * Both are strings so they can be appended to the FFmpeg command without conversion. A group
     * that is never touched keeps these defaults.
     */
    private String  frameRate = "10";
    private String  loopCount = "1";
    public GifActivity() {

    }

    @Override
    protected    int getLayoutId() {
        return R.layout.activity_fun_gif;
    }

    @Override
    public void exportMedia() {
        showLoading("正在导出");
        // The .gif extension makes FFmpeg pick its GIF muxer; the file goes in the app pictures
        // directory.
        String gifPath = App.getInstance().getPicturesAppDir()+"/IMG_" + FileUtils.createUniqueName() + ".gif";
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i").append(getVideoPath());
        // -loop sits after the input, so it applies to the GIF output. In the GIF muxer, 0 means
        // loop forever.
        rxFFmpegCommandList.append("-loop").append(loopCount);
        rxFFmpegCommandList.append("-vf");
        // The quality buttons are tested in order and the first checked one wins; if none of these
        // three is checked, the last branch runs. For example, low at 15 fps yields
        // scale=iw/2:-1:flags=lanczos,fps=15: half width, with height -1 keeping the aspect ratio.
        if (((RadioButton) findCachedView(R.id.rb_quality_very_low)).isChecked()) {
            rxFFmpegCommandList.append("scale=iw/3:-1:flags=lanczos,fps=" + frameRate);
        } else if (((RadioButton) findCachedView(R.id.rb_quality_low)).isChecked()) {
            rxFFmpegCommandList.append("scale=iw/2:-1:flags=lanczos,fps=" + frameRate);
        } else if (((RadioButton) findCachedView(R.id.rb_quality_medium)).isChecked()) {
            // split copies the stream. palettegen with stats_mode=single builds a palette per
            // frame, and paletteuse with new=1 applies each new palette to its frame.
            rxFFmpegCommandList.append("scale=iw/2:-1:flags=lanczos,fps=" + frameRate + ",split[s1][s2];[s1]palettegen=stats_mode=single[p];[s2][p]paletteuse=new=1");
        } else {
            // The top level keeps the source resolution, changes only the frame rate, then runs
            // the same per-frame palette pass.
            rxFFmpegCommandList.append("fps=" + frameRate + ",split[s1][s2];[s1]palettegen=stats_mode=single[p];[s2][p]paletteuse=new=1");
        }
        rxFFmpegCommandList.append(gifPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(rxFFmpegCommandList.build())
                .subscribe(createExportSubscriber(gifPath));
    }

    @Override
    protected   void showExportError(String message) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);

        // A null or empty message falls back to a fixed failure text.
        builder.setMessage(message == null || message.length() == 0?"视频转GIF失败，视频有误或格式不支持！":message);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.addAction("确定", GifDismissListener.INSTANCE);
        builder.show();
    }

    @Override
    protected  void showExportSuccess(String savePath) {
        MediaUtils.scanMedia(context,savePath);
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();
        // Finishing after success means one successful export ends the screen.
        finish();
    }
    @Override
    protected   void init() {
        super.init();
        ((QMUITopBarLayout)findCachedView(R.id.topBar)).setTitle("视频转GIF");

        showBannerAd((FrameLayout)findCachedView(R.id.first_container),(FrameLayout)findCachedView(R.id.second_container));
        ((RadioGroup)findCachedView(R.id.rg_frame)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids hit default and leave the current rate unchanged.
                switch (checkedId) {
                    case R.id.rb_frame10:
                        frameRate = "10";
                        return;
                    case R.id.rb_frame15:
                        frameRate = "15";
                        return;
                    case R.id.rb_frame30:
                        frameRate = "30";
                        return;
                    case R.id.rb_frame5:
                        frameRate = "5";
                        return;
                    default:
                        return;
                }
            }
        });
        ((RadioGroup)findCachedView(R.id.rg_loop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_loop_infinite:
                        // 0 gives endless looping; the other buttons pass their count straight to
                        // -loop.
                        loopCount = "0";
                        return;
                    case R.id.rb_loop1:
                        loopCount = "1";
                        return;
                    case R.id.rb_loop3:
                        loopCount = "3";
                        return;
                    case R.id.rb_loop5:
                        loopCount = "5";
                        return;
                    default:
                        return;
                }
            }
        });
    }
    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String media) {
            // A null context is ignored; the path travels as the "Video" extra.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, GifActivity.class,
                        new Pair[]{TuplesKt.to("Video", media)});
            }
        }
    }
    private HashMap viewCache;

    /**
     * Same lazy id-to-view cache as the other screens; a stored null is looked up again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }

}
