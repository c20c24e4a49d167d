package com.elsavia.tjapp.usercenter.card.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.elsavia.tjapp.usercenter.card.model.CardEntity;

/**
 * 卡包模块ViewModel
 */
public class CardViewModel extends BaseObservable {
    //卡包
    public final ObservableList<CardEntity> cards = new ObservableArrayList<>();
}
