// Stand-in for the doris media picker's picking screen: a plain checklist of the pictures or videos on external storage.
package com.doris.media.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.doris.media.picker.utils.PermissionHelper;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Launch extras: {@link #EXTRA_VIDEO} (boolean: videos, else pictures), {@link #EXTRA_MAX} (int),
 * and the look: {@link #EXTRA_STATUS_DARK}, {@link #EXTRA_PAGE_COLOR}, {@link #EXTRA_BTN_COLOR_RES},
 * {@link #EXTRA_BTN_BORDER_COLOR_RES}. It lists the matching files under external storage, newest
 * first; "确定" finishes with RESULT_OK and the ticked paths as the String ArrayList extra
 * {@link #EXTRA_PATHS}; back finishes with RESULT_CANCELED.
 */
public class MediaPickerActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_STATUS_DARK = "statusThemeDark";
    public static final String EXTRA_PAGE_COLOR = "pageColor";
    public static final String EXTRA_BTN_COLOR_RES = "permissionBtnColorRes";
    public static final String EXTRA_BTN_BORDER_COLOR_RES = "permissionBtnBorderColorRes";
    public static final String EXTRA_PATHS = "paths";

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "flv", "m4v", "ts");

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private TextView countView;
    private Button permissionButton;
    private int max;

    /** The paths a picker result Intent carries; empty unless RESULT_OK. */
    public static List<String> pathsOf(int resultCode, @Nullable Intent intent) {
        List<String> picked = intent == null ? null : intent.getStringArrayListExtra(EXTRA_PATHS);
        return resultCode != Activity.RESULT_OK || picked == null ? Collections.emptyList() : picked;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = Math.max(1, intent.getIntExtra(EXTRA_MAX, 1));
        if (intent.getBooleanExtra(EXTRA_STATUS_DARK, false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        int pageColor = intent.getIntExtra(EXTRA_PAGE_COLOR, 0);
        if (pageColor != 0) {
            bar.setBackgroundColor(pageColor);
        }
        countView = new TextView(this);
        bar.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> finishWithPicked());
        bar.addView(done);
        root.addView(bar);

        permissionButton = new Button(this);
        permissionButton.setText("授权");
        int btnColorRes = intent.getIntExtra(EXTRA_BTN_COLOR_RES, 0);
        int borderColorRes = intent.getIntExtra(EXTRA_BTN_BORDER_COLOR_RES, 0);
        if (btnColorRes != 0) {
            permissionButton.setTextColor(ContextCompat.getColor(this, btnColorRes));
        }
        if (borderColorRes != 0) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, ContextCompat.getColor(this, borderColorRes));
            permissionButton.setBackground(border);
        }
        permissionButton.setOnClickListener(v -> PermissionHelper.requestPermission(this, "读取手机文件",
                this::loadMedia, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        root.addView(permissionButton);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > max) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            }
            showCount();
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();

        if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadMedia();
        }
    }

    private void showCount() {
        countView.setText(listView.getCheckedItemCount() + "/" + max);
    }

    private void loadMedia() {
        permissionButton.setVisibility(View.GONE);
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        new Thread(() -> {
            List<File> found = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), video ? VIDEO_TYPES : IMAGE_TYPES, found);
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<String> names = new ArrayList<>();
            List<String> foundPaths = new ArrayList<>();
            for (File file : found) {
                foundPaths.add(file.getAbsolutePath());
                names.add(file.getName() + "\n" + file.getParent());
            }
            runOnUiThread(() -> {
                paths.clear();
                paths.addAll(foundPaths);
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
                showCount();
            });
        }).start();
    }

    /** Matching files below dir, skipping hidden folders and the apps' private Android folder. */
    private static void collect(File dir, List<String> types, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (!name.startsWith(".") && !name.equals("Android")) {
                    collect(file, types, found);
                }
            } else if (types.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US))) {
                found.add(file);
            }
        }
    }

    private void finishWithPicked() {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                picked.add(paths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, picked));
        finish();
    }
}
