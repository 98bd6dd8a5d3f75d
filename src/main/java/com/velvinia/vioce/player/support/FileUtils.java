package com.velvinia.vioce.player.support;

import android.os.Environment;

import com.velvinia.vioce.player.entity.DelModel;
import com.velvinia.vioce.player.entity.FolderModel;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File helpers shared by the screens: folders, copies, deletes, listings and output names.
 */
public class FileUtils {

    private static long lastNameMillis;

    /**
     * Makes the public Movies and Pictures folders the app writes into, when they are missing.
     */
    public static void initialize() {
        createDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        createDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
    }

    /** Creates the folder with its parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Only checks the folder and tells the outcome as text, for logging. */
    public static String checkDir(String path) {
        return new File(path).isDirectory() ? " (exists)" : " (missing)";
    }

    /**
     * A file-name stem from the current time to the millisecond; two calls never return the same
     * stem, even within one millisecond.
     */
    public static synchronized String createUniqueName() {
        long now = Math.max(System.currentTimeMillis(), lastNameMillis + 1);
        lastNameMillis = now;
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date(now));
    }

    /** Byte copy; the target's folder is created. True on success. */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. True when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Size in B, KB, MB or GB with two decimals. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /** Paths of the files in the folder and its sub-folders, sorted by path. */
    public static List<String> listFilePaths(String dir) {
        List<String> paths = new ArrayList<>();
        collectFiles(new File(dir), paths);
        return paths;
    }

    private static void collectFiles(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * The folder's sub-folders as albums (name, img = folder path), newest first. Folders whose
     * name is in the DelModel table (deleted albums) are left out.
     */
    public static List<FolderModel> listFolders(String dir) {
        List<FolderModel> folders = new ArrayList<>();
        File[] files = new File(dir).listFiles(File::isDirectory);
        if (files == null) {
            return folders;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (LitePal.isExist(DelModel.class, "name = ?", file.getName())) {
                continue;
            }
            FolderModel folder = new FolderModel();
            folder.setName(file.getName());
            folder.setImg(file.getAbsolutePath());
            folders.add(folder);
        }
        return folders;
    }
}
