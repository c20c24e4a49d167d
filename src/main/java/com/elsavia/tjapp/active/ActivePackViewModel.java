package com.elsavia.tjapp.active;

import com.elsavia.tjapp.BaseViewModel;

/**
 * Holds one ActivePackCard, created together with the view model.
 */
public class ActivePackViewModel extends BaseViewModel<Object> {

    private ActivePackCard cardHolder = new ActivePackCard();

}
