package com.elsavia.tjapp.main.view.fragment.control;

import com.elsavia.tjapp.entity.request.FileInfo;

import java.util.List;

import app.filelist.RecordManager;

/**
 * Brings newly imported files into the home file list: each record is reloaded from the database
 * into the list the home page shows.
 */
public class ControlManager {
    private static final ControlManager instance = new ControlManager();

    public static ControlManager getInstance() {
        return instance;
    }

    public void addImportedFiles(List<FileInfo> files) {
        for (FileInfo file : files) {
            addImportedFile(file.getFileId());
        }
    }

    public void addImportedFile(String fileId) {
        RecordManager.getInstance().refreshRecord(fileId);
    }
}
