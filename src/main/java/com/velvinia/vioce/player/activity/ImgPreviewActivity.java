/*
 * Shows a swipeable gallery, one page at a time, of image paths passed in through a BigBinder,
 * starting at a given position. The save button records the path of the page on screen and shows
 * an ad, and onAdClosed then scans that path into the album. The delete button, after a confirm
 * dialog, deletes the file, scans it, drops it from the adapter and sets RESULT_OK, and closes the
 * screen once no images remain. Both buttons find the current page the same way, from the snap
 * helper's snapped view turned into an adapter position.
 */
package com.velvinia.vioce.player.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.utils.MediaUtils;
import com.velvinia.vioce.player.support.FileUtils;
import com.velvinia.vioce.player.support.MediaFileHelper;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.adapter.ImgPreviewAdapter;
import com.velvinia.vioce.player.entity.BigBinder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ImgPreviewActivity extends AdActivity {
    public static final Companion Companion = new Companion();
    private HashMap viewCache;

    /**
     * Path waiting to be scanned into the album once the ad closes; empty means no save is
     * pending.
     */
    private String currentPath = "";
    private ImgPreviewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_preview;
    }

    /**
     * Acts only if a save set currentPath. The scan is posted to the top bar's message queue, and
     * the path is cleared afterwards so a later ad close does not scan it again.
     */
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        if (currentPath.length() != 0) {
            findCachedView(R.id.G1).post(new Runnable() {
                @Override
                public final void run() {
                    MediaFileHelper.scanToAlbum(context, currentPath);
                    currentPath = "";
                }
            });
        }

    }

    /**
     * Looks a view up once and caches it by id; a null result is stored but looked up again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Closes at once if there are no extras, if the Paths binder is not a BigBinder, or if it
     * holds no paths; only after these checks are the views wired.
     */
    @Override
    protected void init() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            this.finish();
        } else {
            IBinder binder = bundle.getBinder("Paths");
            if (!(binder instanceof BigBinder)) {
                this.finish();
            } else {
                BigBinder bigBinder = (BigBinder) binder;
                Collection data = bigBinder.getData();
                if (data == null || data.isEmpty()) {
                    this.finish();
                } else {
                    ((QMUITopBarLayout) findCachedView(R.id.G1)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            finish();
                        }
                    });
                    this.adapter = new ImgPreviewAdapter();
                    // Horizontal, and items are not in reverse order.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    RecyclerView recycler = (RecyclerView) findCachedView(R.id.i1);
                    recycler.setAdapter(this.adapter);
                    recycler.setLayoutManager(layoutManager);
                    // Snaps each swipe to a single page, so the horizontal list acts as a pager.
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recycler);
                    this.adapter.setNewInstance(bigBinder.getData());

                    // Scrolls only to an index inside the list: with 5 paths, 3 opens the fourth
                    // page, 0 stays on the first, and 5 or -1 are ignored.
                    int position = bundle.getInt("Position", 0);
                    if (position > 0 && position < bigBinder.getData().size()) {
                        recycler.scrollToPosition(position);
                    }

                    findCachedView(R.id.K0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // findSnapView gives the page closest to the snap point, and
                            // getPosition gives its adapter index, for example 2 on the third
                            // image.
                            ImgPreviewActivity.this.currentPath = ImgPreviewActivity.this.adapter.getItem(layoutManager.getPosition(snapHelper.findSnapView(layoutManager)));
                            // The path is stored before the ad shows; onAdClosed picks it up
                            // for scanning.
                            ImgPreviewActivity.this.showAd();
                        }
                    });
                    findCachedView(R.id.E0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
                            builder.setMessage("确定删除此图片？");
                            builder.addAction("取消", ImgPreviewDismissListener.INSTANCE);
                            builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Read after dismissing, from the page the pager shows or settles on.
                                    String path = ImgPreviewActivity.this.adapter.getItem(layoutManager.getPosition(snapHelper.findSnapView(layoutManager)));
                                    // The same path is deleted from disk, passed to scanMedia,
                                    // then removed from the adapter so the pager drops its page.
                                    FileUtils.deleteFile(path);
                                    MediaUtils.scanMedia(context,path);
                                    ImgPreviewActivity.this.adapter.remove(path);
                                    // RESULT_OK tells the caller that at least one file
                                    // was deleted.
                                    ImgPreviewActivity.this.setResult(RESULT_OK);
                                    // When the last image is gone the screen closes, with
                                    // RESULT_OK already set.
                                    if (ImgPreviewActivity.this.adapter.getItemCount() == 0) {
                                        ImgPreviewActivity.this.finish();
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the launch intent: the paths go in a BigBinder under Paths and the start page
         * under Position, the same keys that init reads back.
         */
        public static Intent createIntent(Context context, ArrayList<String> paths, int position) {
            Intent intent = new Intent(context, ImgPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBinder("Paths", new BigBinder(paths));
            bundle.putInt("Position", position);
            intent.putExtras(bundle);
            return intent;
        }
    }
}
