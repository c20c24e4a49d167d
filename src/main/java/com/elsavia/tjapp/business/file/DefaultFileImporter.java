/*
 * Scans storage and hands the result over in one pass: importFiles runs scan on a new thread, and
 * scan walks the storage tree through the recursive scanDir, then sorts the files and fills in
 * their display fields. The finished list goes to the view model through postValue. Nothing is
 * shared between scans, so each call to importFiles starts its own thread and makes its own list.
 */
package com.elsavia.tjapp.business.file;

import android.os.Environment;

import com.elsavia.tjapp.config.AudioFileUtils;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.system.FileUtils4;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Scans the phone's storage on a worker thread for audio files and posts them, newest first, to
 * the view model's list. Each file is marked with where it came from (QQ, WeChat, this app's own
 * folder or elsewhere on the phone) and carries its date and month heading for the list.
 */
public class DefaultFileImporter implements FileImporter {

    /** Where a file came from; FileInfo.getFrom() holds one of these constants. */
    public static final class FileOrigin {
        public static final String QQ = "qq";
        public static final String WEIXIN = "weixin";
        public static final String TJAPP = "tjapp";
        public static final String LOCAL = "local";
    }

    private final ImportViewModel viewModel;

    public DefaultFileImporter(ImportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void importFiles() {
        new Thread(() -> viewModel.getFiles().postValue(scan())).start();
    }

    List<FileInfo> scan() {
        List<FileInfo> files = new ArrayList<>();
        HashSet<String> extensions = new HashSet<>(Arrays.asList(AudioFileUtils.audioExtensions));
        scanDir(Environment.getExternalStorageDirectory(), extensions, files);
        String appRoot = FileUtils4.getRootPath();
        // The app's root gets its own walk only when it lies outside external storage, so files
        // under both are never listed twice.
        if (!appRoot.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            scanDir(new File(appRoot), extensions, files);
        }
        // Sorting must come before the loop below, because whether a month heading shows depends
        // on which file comes just before it.
        Collections.sort(files, (a, b) -> Long.compare(b.getModifiedDate(), a.getModifiedDate()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        String lastMonth = null;
        for (FileInfo file : files) {
            file.setShowDate(day.format(file.getModifiedDate()));
            file.setMonthTitle(month.format(file.getModifiedDate()));
            // Only the first file of each month shows the heading. lastMonth starts null, so the
            // first file always shows it. Example: months March, March, February give true, false,
            // true.
            file.setShowMonthTitle(!file.getMonthTitle().equals(lastMonth));
            lastMonth = file.getMonthTitle();
            file.setFrom(originOf(file.getFilePath(), appRoot));
        }
        return files;
    }

    private static void scanDir(File dir, HashSet<String> extensions, List<FileInfo> out) {
        File[] children = dir.listFiles();
        // listFiles returns null for a folder it cannot read, so such a folder is skipped, not
        // treated as an error.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders whose names start with "." are never entered, so nothing inside a hidden
            // folder is listed.
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                scanDir(child, extensions, out);
            } else if (child.isFile() && AudioFileUtils.containsExtension(extensions, child.getName())) {
                out.add(FileUtils4.buildFileInfo(child.getPath(), 1));
            }
        }
    }

    private static String originOf(String path, String appRoot) {
        // The order of checks matters: a path holding one of the two chat-folder markers counts as
        // QQ or WeChat even when it lies under the app's root.
        if (path.contains("QQfile_recv")) {
            return FileOrigin.QQ;
        } else if (path.contains("MicroMsg")) {
            return FileOrigin.WEIXIN;
        } else if (path.startsWith(appRoot)) {
            return FileOrigin.TJAPP;
        }
        return FileOrigin.LOCAL;
    }
}
