/*
 * Hot-word view model: its constructor creates empty live-data holders for a keyword list, a
 * result object and a loading flag, and keeps the repository singleton.
 */
package com.elsavia.tjapp.bl.usercenter;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.HotWord;

import java.util.List;

/**
 * 热词
 */
public class HotWordModel extends BaseViewModel {

    private MutableLiveData<List<HotWord>> keyWords;

    private MutableLiveData<Object> result;
    private MutableLiveData<Boolean> loadingState;
    private HotWordRepository repository;

    public HotWordModel() {
        keyWords = new MutableLiveData<>();
        result = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
        // Holds the singleton instance, so it shares state with every other getInstance caller.
        repository = HotWordRepository.getInstance();
    }
}
