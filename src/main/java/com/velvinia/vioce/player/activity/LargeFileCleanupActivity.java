/*
 * Scans shared external storage on a background thread for visible files of at least 20 MiB, lists
 * them through LargeFileAdapter, and deletes the ones the user selects. init sets up the top bar,
 * the adapter and the select-all listener, then either scans at once or waits for a storage
 * permission. The delete button checks the selection and calls showAd, while the confirmation
 * dialog and the background deletion are built in the onAdClosed override. updateButtons keeps the
 * empty view and both action buttons in step with the adapter's item count, and view lookups go
 * through findCachedView.
 */
package com.velvinia.vioce.player.activity;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;

import com.doris.media.picker.utils.PermissionHelper;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.adapter.LargeFileAdapter;
import com.velvinia.vioce.player.entity.LargeFileModel;
import com.velvinia.vioce.player.support.FileUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import fyys.com.lqypmmypmm.R;
import fyys.com.lqypmmypmm.R.id;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.text.StringsKt;

public final class LargeFileCleanupActivity extends AdActivity {
    /**
     * Created in init; updateButtons, the scan callback and the delete flow all use it without a
     * null check, so they depend on init having run.
     */
    private LargeFileAdapter adapter;

    /**
     * Filled by scanDirectory on the scan thread, then handed to the adapter on the UI thread.
     */
    private final ArrayList<LargeFileModel> fileList = new ArrayList();
    /**
     * Maps a view id to its View for findCachedView and is created on the first lookup.
     */
    private HashMap viewCache;



    /**
     * Bounds are set because setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses
     * the drawable's existing bounds. A failed resource lookup yields null, which is returned as
     * is.
     */
    private final Drawable loadDrawable(int resId) {
        Drawable from = ContextCompat.getDrawable(this, resId);
        if (from != null) {
            from.setBounds(0, 0, from.getMinimumWidth(), from.getMinimumHeight());
        }
        return from;
    }

    /**
     * The item count decides both branches. With one or more items the empty view is hidden and
     * select-all and delete are enabled; with zero items the empty view shows a no-files message
     * and both are disabled.
     */
    private final void updateButtons() {
        QMUIAlphaTextView view;
        boolean hasFiles;
        if (adapter.getItemCount() > 0) {
            ((QMUIEmptyView) findCachedView(id.empty_view)).hide();
            view = (QMUIAlphaTextView) findCachedView(id.qtv_all_check);
            hasFiles = true;
        } else {
            ((QMUIEmptyView) findCachedView(id.empty_view)).show(false, "暂无可清理的大文件", null, null, null);
            view = (QMUIAlphaTextView) findCachedView(id.qtv_all_check);
            hasFiles = false;
        }
        view.setEnabled(hasFiles);
        QMUIAlphaImageButton imageButton = (QMUIAlphaImageButton) findCachedView(id.qib_delete);
        imageButton.setEnabled(hasFiles);
    }

    private final void startScan() {

        // Clearing before the worker starts means a rescan replaces earlier results instead of
        // appending duplicates.
        fileList.clear();
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The recursive walk over the whole storage root runs here, on the worker thread,
                // so that file I/O stays off the main thread.
                final File external = Environment.getExternalStorageDirectory();
                scanDirectory(external);
                // Adapter and view changes must happen on the UI thread, so the finished list is
                // posted back.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        adapter.setNewInstance(fileList);
                        updateButtons();
                    }
                });
            }
        }).start();
    }

    /**
     * Depth-first recursive walk. A null or empty listing, as for an unreadable or empty
     * directory, ends that branch. An entry that File.isHidden reports, or whose name starts with
     * a dot, is skipped together with everything beneath it.
     */
    private final void scanDirectory(File file) {
        String[] list = file.list();
        if (list == null || list.length == 0) {
            return;
        }
        for (String childName : list) {
            File childFile = new File(file.getAbsolutePath(), childName);
            if (!childFile.isHidden() && !StringsKt.startsWith(childName, ".", false)) {
                if (childFile.isDirectory()) {
                    scanDirectory(childFile);
                } else {
                    long length = childFile.length();
                    // 20971520 is 20 × 1024 × 1024 bytes, and the test is inclusive: a file of
                    // exactly 20971520 bytes is listed, but one of 20971519 bytes is not.
                    if (length >= 20971520) {
                        LargeFileModel largeFileModel = new LargeFileModel();
                        largeFileModel.setName(childName);
                        largeFileModel.setPath(childFile.getAbsolutePath());
                        // The model stores the size as text from FileUtils.formatSize, not as the
                        // raw byte count.
                        largeFileModel.setSize(FileUtils.formatSize(length));
                        fileList.add(largeFileModel);
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_large_file_cleanup;
    }

    @Override
    protected void onPermissionReturned() {
        super.onPermissionReturned();
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            startScan();
        }
    }

    @Override
    protected void onAdClosed() {
        // Posting through the top bar runs the dialog code later from the main thread's message
        // queue instead of inside the callback itself.
        findCachedView(id.topBar).post(new Runnable() {
            @Override
            public final void run() {
                final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(LargeFileCleanupActivity.this);
                // The count is read once, when the dialog is built.
                builder.setMessage("确定删除这" + adapter.getSelectedItems().size() + "个文件吗？");
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        showLoading("正在删除...");
                        // Deletion runs on a new thread while the loading dialog stays up.
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                Iterable<LargeFileModel> models = adapter.getSelectedItems();
                                for (final LargeFileModel it : models) {
                                    // Each file is deleted on the worker, and its row removal is
                                    // then posted to the UI thread, so rows disappear one at a
                                    // time.
                                    FileUtils.deleteFile(it.getPath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            adapter.remove(it);
                                        }
                                    });
                                }
                                // The selection is cleared after every selected file has been
                                // processed, before the final UI update is posted.
                                adapter.getSelectedItems().clear();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Resets the select-all control to unselected with its
                                        // plain icon, then rechecks the empty view and buttons
                                        // against the shortened list.
                                        dismissLoadingDialog();
                                        showSuccessTip(findCachedView(id.topBar), "删除成功~");

                                        ((QMUIAlphaTextView) findCachedView(id.qtv_all_check)).setSelected(false);
                                        ((QMUIAlphaTextView) findCachedView(id.qtv_all_check)).setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan), null, null);
                                        updateButtons();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                builder.show();
            }
        });
    }

    public View findCachedView(int viewId) {
        // Views are looked up once and then served from the cache
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap map = this.viewCache;
        View view = (View) map.get(viewId);
        // A stored null counts as a miss, so an id that is not in the layout is looked up again on
        // every call.
        if (view != null) {
            return view;
        }
        view = findViewById(viewId);
        map.put(viewId, view);
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(id.topBar)).setTitle("文件管理");
        ((QMUITopBarLayout) findCachedView(id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // Starts empty; real data arrives through setNewInstance once a scan finishes.
        adapter = new LargeFileAdapter(new ArrayList());
        // When the adapter reports a change in whether all items are selected, the select-all
        // control's selected state and icon are updated to match.
        adapter.setListener(new LargeFileAdapter.OnAllSelectedChangeListener() {
            @Override
            public final void onAllSelectedChanged(boolean allChecked) {
                QMUIAlphaTextView allCheck = (QMUIAlphaTextView) findCachedView(id.qtv_all_check);
                allCheck.setSelected(allChecked);
                if (allCheck.isSelected()) {
                    allCheck.setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan1), null, null);
                } else {
                    allCheck.setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan), null, null);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(id.recycler_large_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Either permission lets the scan start at once. Otherwise the empty view offers a button
        // that requests MANAGE_EXTERNAL_STORAGE and scans after it is granted.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            startScan();
        } else {
            ((QMUIEmptyView) findCachedView(id.empty_view)).show(false, "该功能需要存储权限来读取手机文件", "", "点击申请权限", new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PermissionHelper.requestPermission(LargeFileCleanupActivity.this, "读取手机文件", new PermissionHelper.Callback() {
                        @Override
                        public final void onGranted() {
                            startScan();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            });
        }
        // Requests a banner ad into the two containers from the layout.
        showBannerAd((FrameLayout) findCachedView(id.ad_container_primary), (FrameLayout) findCachedView(id.ad_container_secondary));

    }

    /**
     * One click handler serves select-all and delete, telling them apart by identity with the
     * cached views. Select-all flips its own selected state first, then copies it to the adapter
     * and the icon. Delete calls showAd only when the selection is non-empty and otherwise shows a
     * tip.
     */
    public final void onBtnClick(View view) {
        if (view == findCachedView(id.qtv_all_check)) {
            QMUIAlphaTextView allCheck = (QMUIAlphaTextView) findCachedView(id.qtv_all_check);
            allCheck.setSelected(!allCheck.isSelected());
            if (allCheck.isSelected()) {
                adapter.selectAll(true);
                allCheck.setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan1), null, null);
                return;
            }
            adapter.selectAll(false);
            allCheck.setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan), null, null);
        } else if (view == findCachedView(id.qib_delete)) {
            Collection<LargeFileModel> collection = adapter.getSelectedItems();
            if (!collection.isEmpty()) {
                showAd();
            } else {
                showInfoTip(findCachedView(id.topBar), "未选择文件！");
            }
        }
    }
}
