/*
 * Holds the observable state and click routing for a screen header layout, so data binding can
 * show or hide the left, right, title and subtitle parts and update their texts and drawables
 * without holding view references. Click handlers in the layout call onLeftClick or onRightClick,
 * which forward to the listener set through either setter. A second group of fields serves a
 * header layout that expects other names.
 */
package com.elsavia.tjapp.customui.header.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.elsavia.tjapp.customui.header.HeaderClickListener;

public class HeaderViewModel extends BaseObservable {

    public final ObservableBoolean leftVisible = new ObservableBoolean();
    public final ObservableBoolean rightVisible = new ObservableBoolean();
    public final ObservableBoolean titleVisible = new ObservableBoolean();
    public final ObservableBoolean subtitleVisible = new ObservableBoolean();
    public final ObservableBoolean loading = new ObservableBoolean();

    public final ObservableField<String> leftText = new ObservableField<>();
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> rightText = new ObservableField<>();

    public final ObservableField<Drawable> leftIcon = new ObservableField<>();
    public final ObservableField<Drawable> rightIcon = new ObservableField<>();
    public final ObservableField<Drawable> backgroundIcon = new ObservableField<>();

    // The fields the header_blue binding reads and writes back.
    public final ObservableBoolean rightIconVisible = new ObservableBoolean();
    public final ObservableBoolean rightTextVisible = new ObservableBoolean();
    public final ObservableBoolean rightActionVisible = new ObservableBoolean();
    /**
     * This is the same object as titleText, not a copy, so a value set through either field
     * reaches bindings on both names.
     */
    public final ObservableField<String> title = titleText; // header_blue reads it under this name
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> hint = new ObservableField<>();
    public final ObservableField<Drawable> icon = new ObservableField<>();

    /**
     * Stays null until a setter is called; until then both click methods do nothing.
     */
    private HeaderClickListener listener;

    public void onLeftClick() {
        if (listener != null) {
            listener.onLeftViewClick();
        }
    }

    public void onRightClick() {
        if (listener != null) {
            listener.onRightViewClick();
        }
    }

    public void setListener(HeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener; both setters replace one listener, so the last call wins.
     */
    public void setHeaderClickListener(HeaderClickListener listener) {
        setListener(listener);
    }

}
