/*
 * Loads the note and point files saved for a recording and wraps them in a RecordLoadResult; each
 * line of a file is one JSON RecordPoint. Both public readers first call resolveFile to choose
 * between a file next to the audio and one in the default recorder directory. readNotes groups
 * lines by clickTime and keeps one current entry per group, while readPoints keeps every parsed
 * line and infers the format type from field names. Read errors are printed, and whatever was
 * collected is still returned.
 */
package com.elsavia.tjapp.customui.recordlayout;

import com.google.gson.Gson;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.RecordInfo;

import app.cache.RecordInfoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordFileReader {
    //优先使用录音文件所在目录中的同名文件，否则使用默认录音目录中的文件
    private File resolveFile(String id, String suffix) {
        // The default location is id plus suffix in the recorder directory, and every branch below
        // falls back to it.
        String recordDir = AppConfig.getRecorderPath('0');
        File defaultFile = new File(recordDir, id + suffix);
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(id);
        // Only records whose origin equals 16 and that have a non-empty path are looked up beside
        // the audio file.
        if (info != null && info.getOrigin() == Integer.parseInt("16") && info.getPath() != null
                && !info.getPath().isEmpty()) {
            File audioFile = new File(info.getPath());
            File parentFile = audioFile.getParentFile();
            if (parentFile != null) {
                String name = audioFile.getName();
                // The .wav check ignores case, so x.WAV gives base x and sibling x_note.txt; any
                // other extension stays in the name, so x.mp3 gives x.mp3_note.txt.
                String baseName = name.toLowerCase().endsWith(".wav") ? name.substring(0, name.length() - 4) : name;
                File siblingFile = new File(parentFile, baseName + suffix);
                // The sibling wins if it exists or if the default is also missing, so a missing
                // sibling path can be returned and the caller then finds no file.
                if (siblingFile.exists() || !defaultFile.exists()) {
                    return siblingFile;
                }
            }
        }
        return defaultFile;
    }

    /**
     * The result type is 2 on both return paths, whether or not the file exists or parses.
     */
    public RecordLoadResult readNotes(String id) {
        RecordLoadResult recordLoadResult = new RecordLoadResult();
        List<RecordPoint> pointLists = new ArrayList<>();
        File file = resolveFile(id, "_note.txt");
        if (!file.exists()) {
            recordLoadResult.records = pointLists;
            recordLoadResult.type = 2;
            return recordLoadResult;
        }
        Map<Long, List<RecordPoint>> timeMap = new HashMap<>();
        Gson gson = new Gson();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            while (line != null) {
                // A line Gson cannot parse throws here and ends the whole read through the outer
                // catch; the groups built so far are still reduced below.
                RecordPoint point = gson.fromJson(line, RecordPoint.class);
                // Gson returns null for an empty line, and that line is skipped.
                if (point == null) {
                    line = reader.readLine();
                    continue;
                }
                long clickTime = point.getClickTime();
                List<RecordPoint> pointList = timeMap.get(clickTime);
                if (pointList == null || pointList.isEmpty()) {
                    pointList = new ArrayList<>();
                    pointList.add(point);
                    timeMap.put(clickTime, pointList);
                } else {
                    pointList.add(point);
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // HashMap iteration order is unspecified, so the returned list follows neither file order
        // nor time order.
        Iterator<Map.Entry<Long, List<RecordPoint>>> iterator = timeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<RecordPoint>> entry = iterator.next();
            List<RecordPoint> value = entry.getValue();
            boolean isNoDeleted = true;
            for (int i = 0; i < value.size(); i++) {
                if (value.get(i).isDeleted()) {
                    isNoDeleted = false;
                    break;
                }
            }
            // One deleted entry drops the whole clickTime group, even if its other entries are not
            // deleted.
            if (!isNoDeleted) {
                continue;
            }
            // Keeps the entry with the largest changeTime; because the test is strict
            // greater-than, ties keep the earlier line, so changeTimes 1, 3, 3 pick the second
            // line.
            if (value.size() > 1) {
                RecordPoint recordPoint = value.get(0);
                for (int i = 1; i < value.size(); i++) {
                    RecordPoint point = value.get(i);
                    long changeTime = point.getChangeTime();
                    if (changeTime > recordPoint.getChangeTime()) {
                        recordPoint = value.get(i);
                    }
                }
                pointLists.add(recordPoint);
            } else {
                pointLists.add(value.get(0));
            }
        }
        recordLoadResult.records = pointLists;
        recordLoadResult.type = 2;
        return recordLoadResult;
    }

    /**
     * Unlike readNotes, every parsed line is kept without grouping, and a missing file reports
     * type 1.
     */
    public RecordLoadResult readPoints(String id) {
        RecordLoadResult recordLoadResult = new RecordLoadResult();
        List<RecordPoint> pointLists = new ArrayList<>();
        File file = resolveFile(id, "_point.txt");
        if (!file.exists()) {
            recordLoadResult.records = pointLists;
            recordLoadResult.type = 1;
            return recordLoadResult;
        }
        BufferedReader reader = null;
        int type = -1;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            while (line != null) {
                RecordPoint point = null;
                //根据第一行的字段判断文件类型
                if (type == -1) {
                    if (line.contains("recordTime")) {
                        type = 2;
                    } else if (line.contains("startTime")) {
                        type = 1;
                    }
                }
                try {
                    // Parse failures are swallowed per line, so one bad line does not stop the
                    // lines after it.
                    point = new Gson().fromJson(line, RecordPoint.class);
                } catch (Exception e) {
                    //忽略
                }
                if (point != null) {
                    pointLists.add(point);
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        recordLoadResult.records = pointLists;
        // Stays -1 if no line held either field name, including for an existing empty file.
        recordLoadResult.type = type;
        return recordLoadResult;
    }
}
