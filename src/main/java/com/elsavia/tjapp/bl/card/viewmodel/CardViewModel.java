/*
 * Exposes one observable CardEntity list for data binding; the final field keeps one list instance
 * whose changes notify bound views.
 */
package com.elsavia.tjapp.bl.card.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.elsavia.tjapp.usercenter.card.model.CardEntity;

public class CardViewModel extends BaseObservable {
    // DataBinding 数据源，自动通知变化
    public final ObservableList<CardEntity> cards = new ObservableArrayList<>();
}
