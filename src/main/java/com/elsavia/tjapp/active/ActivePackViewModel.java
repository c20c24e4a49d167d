package com.elsavia.tjapp.active;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ViewContract;

/**
 * Holds one card, created together with the view model.
 */
public class ActivePackViewModel extends BaseViewModel2<ViewContract> {

    private ActivePackItem cardHolder = new ActivePackItem(false, false);

}
