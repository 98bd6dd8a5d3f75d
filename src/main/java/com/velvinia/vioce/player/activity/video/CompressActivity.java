/*
 * Re-encodes the chosen video with FFmpeg at one of six x264 CRF levels, picked from two
 * horizontal button rows. Taps in either row write the shared crf field, so the last tap decides.
 * exportMedia builds the command from crf and hands the run to the base class subscriber with the
 * output path. The overridden hooks either show a blocking error dialog or register the file and
 * close the screen.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.doris.media.picker.utils.MediaUtils;
import com.velvinia.vioce.player.App;
import com.velvinia.vioce.player.support.FileUtils;
import com.velvinia.vioce.player.adapter.CompressAdapter;
import com.velvinia.vioce.player.entity.BtnModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import fyys.com.lqypmmypmm.R;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class CompressActivity extends BaseFunctionActivity {

    public static final Companion Companion = new Companion();
    /**
     * x264 constant rate factor for -crf, where lower means better quality and larger files. It
     * starts at 30, which matches position 0 of the first row.
     */
    private int crf;
    private CompressAdapter compressAdapter;
    private CompressAdapter rateAdapter;

    public CompressActivity() {
        crf = 30;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_compress;
    }

    @Override
    public void exportMedia() {
        showLoading("正在导出");
        // The output is VID_ plus FileUtils.createUniqueName() in the app movies directory, and
        // the .mp4 extension picks the container FFmpeg writes.
        String compressedPath = App.getInstance().getMoviesAppDir()+"/VID_" + FileUtils.createUniqueName() + ".mp4";
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i").append(getVideoPath());
        // Only the video stream is re-encoded; -c:a copy passes the audio through, so the size
        // change comes from the video alone.
        cmdList.append("-c:v").append("libx264");
        cmdList.append("-crf").append(String.valueOf(crf));
        cmdList.append("-c:a").append("copy");
        cmdList.append(compressedPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdList.build())
                .subscribe(createExportSubscriber(compressedPath));
    }

    @Override
    protected   void showExportError(String message) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        // A null or empty message falls back to a fixed failure text.
        builder.setMessage(message != null && message.length() != 0 ? message:"压缩失败，视频有误或格式不支持！");
        // Outside touches and the back key are both disabled, so only the single dismiss action
        // closes the dialog.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.addAction("确定", CompressDismissListener.INSTANCE);
        builder.show();
    }

    @Override
    protected  void showExportSuccess(String savePath) {
        MediaUtils.scanMedia(context,savePath);
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected  void init() {
        super.init();
        ((QMUITopBarLayout)findCachedView(R.id.topBar)).setTitle("视频压缩");
        // The rows use entries 0-2 and 3-5 of BtnModel.getCheck(), so that list needs at least six
        // items or subList throws.
        compressAdapter = new CompressAdapter(BtnModel.getCheck().subList(0,3));
        compressAdapter.setOnItemClickListener(new OnItemClickListener()  {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions 0, 1 and 2 give crf 30, 29 and 28; for example, the second button sets
                // 30 - 1 = 29.
                crf = 30 - position;
                compressAdapter.setCheckedPosition(position);
            }
        });
        RecyclerView compressList = (RecyclerView)findCachedView(R.id.recycler_compress);
        compressList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        compressList.setAdapter(compressAdapter);
        rateAdapter = new CompressAdapter(BtnModel.getCheck().subList(3,6));
        rateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // This row continues below the first: positions 0, 1 and 2 give 27, 26 and 25.
                // Each adapter keeps its own checked position, so both rows can show a check while
                // only the latest tap is in crf.
                crf = 27 - position;
                rateAdapter.setCheckedPosition(position);
            }
        });
        RecyclerView rateList = (RecyclerView)findCachedView(R.id.recycler_rate);
        rateList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        rateList.setAdapter(rateAdapter);
    }
    public static final class Companion {

        private Companion() {
        }

        /**
         * A null context is ignored; otherwise the path goes to the new activity as the "Video"
         * extra.
         */
        public final void start(Context context, String media) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, CompressActivity.class,
                        new Pair[]{TuplesKt.to("Video", media)});
            }
        }
    }
    private HashMap  viewCache;
    /**
     * Caches each view by id after its first findViewById. A null result is stored too, but a null
     * hit counts as a miss, so that lookup repeats.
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
