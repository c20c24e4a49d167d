/*
 * Creates an OcrResultApiImpl service when built and declares nothing else.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.viewmodel;

import com.elsavia.tjapp.BaseViewModel2;

import zy.OcrResultApi;
import zy.OcrResultApiImpl;

public class OcrResultViewModel extends BaseViewModel2 {

    OcrResultApi.Service resultApi = new OcrResultApiImpl();


}
