// Stand-in for the doris media picker's permission helper (com.doris.media.picker.utils.PermissionHelper): checks, asks through the Activity, then calls back.
package com.doris.media.picker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {

    public interface Callback {
        void onGranted();
    }

    private static final AtomicInteger nextKey = new AtomicInteger();

    /**
     * Calls back at once when every permission is held. Otherwise it asks: runtime permissions
     * through the system dialog, MANAGE_EXTERNAL_STORAGE (Android 11+) through the system's
     * all-files-access page; the callback runs once all are held, else the reason is toasted.
     */
    public static void requestPermission(Activity activity, String reason, Callback callback, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        boolean special = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!(activity instanceof ComponentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, XXPermissions.REQUEST_CODE);
            return;
        }
        String key = "doris_permission_" + nextKey.incrementAndGet();
        Runnable check = () -> {
            if (XXPermissions.isGranted(activity, permissions)) {
                callback.onGranted();
            } else {
                Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
            }
        };
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        if (special) {
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = registry.register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                launcher[0].unregister();
                check.run();
            });
            launcher[0].launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                launcher[0].unregister();
                check.run();
            });
            launcher[0].launch(permissions);
        }
    }
}
