package com.elsavia.tjapp.bl.ocr.mvvm.viewmodel;

import com.elsavia.tjapp.BaseViewModel;

import zy.OcrResultApi;
import zy.OcrResultApiImpl;

public class OcrResultViewModel extends BaseViewModel {

    /**
     * Each view model instance builds its own result service.
     */
    OcrResultApi.Service resultApi = new OcrResultApiImpl();


}
