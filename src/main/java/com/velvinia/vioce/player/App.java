/*
 * Application object that stores itself in a static instance during onCreate, then sets up
 * swipe-back handling, networking, the LitePal database and Umeng pre-initialisation in that
 * order. It also offers storage path helpers under the public Music, Pictures and Movies folders,
 * the cache folder and the app's data folder, most named after the app_name string. Some helpers
 * create the folder through FileUtils.createDirectory, and others only check it with
 * FileUtils.checkDir and log the result. A clipboard helper and a media picker parameter factory
 * complete it.
 */
package com.velvinia.vioce.player;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.doris.media.picker.base.BaseApplication;
import com.doris.media.picker.model.MediaPickerParameter;
import com.velvinia.vioce.player.ad.AdConfig;
import com.velvinia.vioce.player.support.FileUtils;
import com.velvinia.vioce.player.support.HttpInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import fyys.com.lqypmmypmm.R;

import java.io.File;

import org.litepal.LitePal;

public class App extends BaseApplication {

    private static final String TAG = App.class.getSimpleName();

    /**
     * This is null until onCreate runs, so getInstance and the helpers that read instance depend
     * on the application having been created.
     */
    private static App instance;
    public static App getInstance() {
        return instance;
    }

    /**
     * Joins all parts with no separator into one debug log line. A null or empty argument list
     * logs an empty string.
     */
    private void logMessage(String ... messages) {
        StringBuilder stringBuilder = new StringBuilder();
        if (messages != null && messages.length > 0) {
            for (String message : messages) {
                stringBuilder.append(message);
            }
        }
        Log.d(TAG, stringBuilder.toString());
    }

    public void copyToClipboard(String data) {
        // Replaces the current primary clip, then shows a short "copied successfully" toast.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", data);
        manager.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes in secondary dex files can be loaded during start-up.
        MultiDex.install(this);
    }

    public String getMusicAppPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        // The result of createDirectory is only printed, and the path is returned whether or not
        // creation succeeded.
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    public String getCachePath() {
        File file = getExternalCacheDir();
        // Falls back to the internal cache folder when external storage gives no cache folder or
        // that folder does not exist.
        if (file == null || !file.exists())
            return getCacheDir().getAbsolutePath();
        return file.getAbsolutePath();
    }

    public String getTempPath() {
        // The temp folder sits under whichever cache root getCachePath picked.
        String path = getCachePath() + "/temp";
        FileUtils.createDirectory(path);
        return path;
    }

    // 当前用户的公共图片路径：/storage/emulated/0/Pictures
    public String getPicturesParentPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // This only checks the folder and never creates it. The check result is joined into the
        // log line.
        logMessage("getImgParentPath(): ", path, FileUtils.checkDir(path));
        return path;
    }


    // 当前用户，app在 公共图片目录 下的路径：/storage/emulated/0/Pictures/appName
    public String getPicturesAppDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    public String getPicturesAppDirAlt() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        // Same path as getPicturesAppDir, but the folder is only checked, not created.
        System.out.println(FileUtils.checkDir(path));
        return path;
    }


    public MediaPickerParameter createMediaPickerParameter() {
        return new MediaPickerParameter()
                .statusThemeDark()
                .pageColor(ContextCompat.getColor(instance, R.color.topBar))
                .permissionBtnColorRes(R.color.white)
                .permissionBtnBorderColorRes(R.color.white);
    }


    // 当前用户，app在 公共影片目录 下的路径：/storage/emulated/0/Movies/appName
    public String getMoviesAppDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    public String getMoviesTempPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/"
                + "temps";
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    // 返回在 手机内部存储 中， 给app分配的私有空间：/data/data/包名/appName/p
    public String getPrivatePath() {
        // The app's own data folder (/data/data/<package> for the device's main user).
        String path = instance.getApplicationInfo().dataDir + "/" + getText(R.string.app_name) + "/p";
        // This is only checked and logged, so callers must not assume the folder exists.
        logMessage("getPrivatePath(): ", path, FileUtils.checkDir(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the other set-up calls, so anything they trigger can already use
        // getInstance.
        instance = this;
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.initNetwork(this);
        LitePal.initialize(this);
        // Only the pre-init step runs here, using the channel name from a string resource.
        UMConfigure.preInit(this, AdConfig.UMENG_APP_KEY, getString(R.string.channel));
    }

}
