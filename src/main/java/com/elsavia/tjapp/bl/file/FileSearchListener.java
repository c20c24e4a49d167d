package com.elsavia.tjapp.bl.file;

import com.elsavia.tjapp.entity.request.FileInfo;

import java.util.List;

/**
 * Told when a local file search has scanned its whole folder tree; called on the search thread.
 */
public interface FileSearchListener {
    void onSearchFinished(List<FileInfo> res);
}
