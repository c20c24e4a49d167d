package com.elsavia.tjapp.bl.ocr.mvvm.viewmodel;

import com.elsavia.tjapp.BaseViewModel2;

/**
 * Holds no state of its own; everything comes from BaseViewModel2.
 */
public class CameraViewModel extends BaseViewModel2 {
}
