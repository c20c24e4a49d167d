/*
 * Exposes the file list as LiveData for observers and hands import requests to a FileImportLoader
 * built with this view model; importFiles starts its loading.
 */
package com.elsavia.tjapp.bl.file;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.request.FileInfo;

import java.util.List;

public class ImportViewModel extends BaseViewModel {

    private MutableLiveData<List<FileInfo>> fileListLiveData = new MutableLiveData<>();
    private FileImporter importer;
    public ImportViewModel(){
        importer = new FileImportLoader(this);
    }

    public MutableLiveData<List<FileInfo>> getFileList() {
        return fileListLiveData;
    }

    public void importFiles() {
        importer.loadFiles();
    }
}
