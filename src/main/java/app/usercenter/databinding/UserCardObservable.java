/*
 * Data-binding holder for a card list; being an ObservableArrayList, each add or remove notifies
 * bound views.
 */
package app.usercenter.databinding;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.elsavia.tjapp.usercenter.card.model.CardEntity;

public class UserCardObservable extends BaseObservable {
    public final ObservableList<CardEntity> cardModel = new ObservableArrayList<>();
}
