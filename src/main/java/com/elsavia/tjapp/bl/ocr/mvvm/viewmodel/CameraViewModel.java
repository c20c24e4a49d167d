package com.elsavia.tjapp.bl.ocr.mvvm.viewmodel;

import com.elsavia.tjapp.BaseViewModel;

/**
 * Holds no state of its own; everything comes from BaseViewModel.
 */
public class CameraViewModel extends BaseViewModel {
}
