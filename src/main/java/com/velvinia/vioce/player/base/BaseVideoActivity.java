/*
 * Base for screens that process one video file: checkVideoFile reads and checks the input path,
 * then initTopBarAndPreview, which needs videoPath set, plays it in a loop. The save button asks
 * for storage access before calling the subclass's onPermissionGranted. The subclass writes to a
 * path from createOutputPath and reports through the listener from createSaveCallback, which moves
 * to the UI thread and then either adds the file to the album and finishes, or removes the file
 * and stays.
 */
package com.velvinia.vioce.player.base;

import android.Manifest;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import callback.ProcessListener;

import com.doris.media.picker.utils.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velvinia.vioce.player.App;
import com.velvinia.vioce.player.support.FileUtils;
import com.velvinia.vioce.player.support.MediaFileHelper;
import com.velvinia.vioce.player.ad.AdActivity;

import fyys.com.lqypmmypmm.R;

import java.io.File;

public abstract class BaseVideoActivity extends AdActivity {

    protected String videoPath;
    protected VideoView videoView;

    /**
     * Top bar with the title, back, and save (which asks for storage, then runs onPermissionGranted),
     * and the video playing in a loop in video_view.
     */
    protected void initTopBarAndPreview(int titleRes) {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(getString(titleRes));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener(v -> requestStoragePermission());
        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /** A new file in the app's Movies folder. */
    protected String createOutputPath() {
        // Example: with a Movies dir D this gives D/VID_<unique name>.mp4; the folder is not
        // created here.
        return App.getInstance().getMoviesAppDir() + "/VID_" + FileUtils.createUniqueName() + ".mp4";
    }

    /**
     * Returns false after a toast and finish when the paramsPath1 extra is missing or empty or
     * names no existing file; callers should stop on false.
     */
    protected boolean checkVideoFile() {
        videoPath = getIntent().getStringExtra("paramsPath1");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * path is the output file; both outcomes act on it, so it should be the file the process
     * writes.
     */
    protected ProcessListener createSaveCallback(String path){
        return new ProcessListener() {
            // On failure the file at path is removed from the album (its MediaStore row)
            // and from disk.
            private void onSaveFailed(String path) {
                dismissLoadingDialog();
                MediaFileHelper.removeFromAlbum(context, path);
                FileUtils.deleteFile(path);
                Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            private void onSaveSuccess(String path) {
                dismissLoadingDialog();
                MediaFileHelper.scanToAlbum(context, path);
                Toast.makeText(context, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                // The result may come from any thread; the dialog, toast and finish run on the UI
                // thread.
                runOnUiThread(() -> {
                    onSaveFailed(path);
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress is only printed; no view shows it.
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    onSaveSuccess(path);
                });
            }
        };
    }

    protected abstract void onPermissionGranted();

    protected void requestStoragePermission() {
        // onPermissionGranted is passed as the callback for the write-storage request.
        PermissionHelper.requestPermission(this, getString(R.string.permission_storage), this::onPermissionGranted, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
