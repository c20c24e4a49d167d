/*
 * Sends a batch delete request for recordings and reports the outcome to the attached view.
 * deleteRecords gathers each record's order id and first audio file id into two parallel lists and
 * adds the file source. It hands this map to FileRepository, and the callback passes the same
 * record list and source on to onDeleteSuccess or onDeleteFailed.
 */
package com.elsavia.tjapp.filemanager.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zy.ApiCallback;
import zy.FileManagerView;
import zy.FileRepository;

public class FileManagerViewModel extends BaseViewModel<FileManagerView> {

    public MutableLiveData<Object> results = new MutableLiveData<>();
    private FileRepository repository = new FileRepository();
    @SuppressLint("CheckResult")
    public void deleteRecords(final List<RecordInfo> results, final String fileManagerSource) {
        // The two lists stay index-aligned, so entry i of each comes from the same record; records
        // [A, B] give orderIds [A order, B order] and audioIds [A audio, B audio].
        List<String> audioIds = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        for (RecordInfo recorder : results) {
            orderIds.add(recorder.getOrderId());
            audioIds.add(recorder.getFirstAudioFileId());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("audioIds", audioIds);
        params.put("fileSource", fileManagerSource);
        repository.deleteRecords(params).H(new ApiCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // The view may be detached before the response arrives; the null check drops the
                // result instead of calling a missing view.
                if (view != null) {
                    // Here results is the method parameter, not the LiveData field, so the view
                    // gets back exactly the list that was sent for deletion.
                    view.onDeleteSuccess(results, fileManagerSource);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    view.onDeleteFailed(results, fileManagerSource);
                }
            }
        });
    }

}
