/*
 * Bottom sheet base on the basedialog_anim_style_as theme whose sheet container is cleared to a
 * transparent background. onCreateDialog inflates the subclass layout once, calls the hooks around
 * setContentView, makes the behavior hideable and sets its peek height to the laid-out content
 * height. onStart expands the sheet. When allowDrag is false, a callback returns every drag to
 * expanded. The class registers itself as the dialog's show listener but declares no onShow, so
 * concrete subclasses must implement it.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.tjapp.R;

/**
 *完全背景透明
 *
 */
public abstract class BaseTransparentFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * 为 false 时不允许拖动收起
     */
    protected boolean allowDrag=true;
    /**
     * Inflated only while null, and detached from its parent in onDestroy so the view is not left
     * inside the old sheet container.
     */
    protected View contentView;
    protected Dialog dialog;
    protected Context mContext;
    protected BottomSheetBehavior sheetBehavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.basedialog_anim_style_as);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog has run by now, so sheetBehavior is set.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    public abstract  int getLayoutId();
    public  abstract  void initView();
    public void beforeContentSet() {

    }

    public void afterContentSet() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        ((BottomSheetDialog) dialog).setOnShowListener(this);
        if (contentView == null) {
            contentView = View.inflate(mContext, getLayoutId(), null);
            initView();
        }
        beforeContentSet();
        dialog.setContentView(contentView);
        afterContentSet();
        // This lookup needs the container that setContentView created, so it comes after that
        // call.
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        sheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        //在这里拿不到宽高，post里面自己加个post，获取高度、
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Reads the height after the layout pass; read directly in onCreateDialog it would
                // still be zero.
                sheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
        // The drag lock is installed only when allowDrag is false when the dialog is built.
        if(!allowDrag)
            addStateCallback();
        return dialog;

    }

    public void addStateCallback() {
        if(sheetBehavior!=null){
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if(newState==BottomSheetBehavior.STATE_DRAGGING){
                        // Every drag start is turned back into the expanded state.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

}
