/*
 * Holds the file list as LiveData for observers and hands importing to a DefaultFileImporter.
 */
package com.elsavia.tjapp.business.file;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.request.FileInfo;

import java.util.List;

public class ImportViewModel extends BaseViewModel2 {

    private MutableLiveData<List<FileInfo>> files = new MutableLiveData<>();

    /**
     * Initialized after files in field order, so files already exists when the importer receives
     * this view model.
     */
    private FileImporter importer = new DefaultFileImporter(this);

    public MutableLiveData<List<FileInfo>> getFiles() {
        return files;
    }

    public void importFiles() {
        importer.importFiles();
    }
}
