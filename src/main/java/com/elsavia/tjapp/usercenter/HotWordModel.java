/*
 * Holds a HotWordRepository taken from its singleton, plus LiveData holders for a hot-word list,
 * an object and a boolean.
 */
package com.elsavia.tjapp.usercenter;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.bl.usercenter.HotWordRepository;
import com.elsavia.tjapp.entity.HotWord;

import java.util.List;

public class HotWordModel extends BaseViewModel2 {
    private HotWordRepository repository;

    private MutableLiveData<List<HotWord>> hotWordsLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> objectLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> booleanLiveData = new MutableLiveData<>();

    {
        // Runs as an instance initializer, so the repository is set before any constructor body.
        repository = HotWordRepository.getInstance();
    }

}
