/*
 * Gives typed, final handles to five views of a card-binding layout. A subclass passes them in
 * through the protected constructor once the layout is inflated, and the fields are never
 * reassigned after that.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_bind_card: the views of the layout that its subclass ActivityBindCardBinding binds.
 */
public abstract class BindCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText bindCardNo;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText bindCardPwd;

    @NonNull
    public final android.widget.Button cardBindBtn;

    @NonNull
    public final android.widget.LinearLayout registerLayoutWrap;

    @NonNull
    public final com.iflytek.common.view.bar.TitleBar titleBar;

    /**
     * Views arrive by position. bindCardNo and bindCardPwd share one type, so a subclass that
     * swaps them still compiles, and each field then points at the other's view.
     */
    protected BindCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elsavia.tjapp.customui.customedittext.CustomEditText bindCardNo,
            com.elsavia.tjapp.customui.customedittext.CustomEditText bindCardPwd,
            android.widget.Button cardBindBtn,
            android.widget.LinearLayout registerLayoutWrap,
            com.iflytek.common.view.bar.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bindCardNo = bindCardNo;
        this.bindCardPwd = bindCardPwd;
        this.cardBindBtn = cardBindBtn;
        this.registerLayoutWrap = registerLayoutWrap;
        this.titleBar = titleBar;
    }
}
