/*
 * Turns a subclass's layout into the content of a bottom-sheet dialog fragment. onCreateDialog
 * inflates the layout from getLayoutId, lets the subclass set it up in initView, and places it in
 * the dialog. It then takes the sheet's behavior from the container's layout params and attaches a
 * callback that dismisses the fragment once the sheet is hidden. After layout it applies
 * peekHeight.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹出的BottomSheetDialogFragment类
 */
public abstract class BasicBottomFragment extends BottomSheetDialogFragment {
    protected View contentView;
    //弹出隐藏的状态监听器
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new
            BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // A sheet swiped fully down stays in the hidden state, so dismissing here
                    // removes the fragment instead of leaving an invisible dialog open.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };
    CoordinatorLayout.Behavior behavior;

    protected int peekHeight = 300;

    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // initView runs before setContentView, so contentView has no parent while the subclass
        // configures it.
        contentView = View.inflate(getContext(), getLayoutId(), null);
        initView();
        dialog.setContentView(contentView);
        // The parent exists only after setContentView, and the cast needs that parent to sit
        // directly in a CoordinatorLayout.
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        behavior = lp.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // Posting defers the call until the view has been laid out; with the default, the sheet
        // peeks 300 pixels.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (null != behavior) {
                    setPeekHeight(peekHeight);
                }
            }
        });
        return dialog;
    }


    /**
     * 布局文件的ID
     */
    public abstract int getLayoutId();

    /**
     * Precondition: behavior must already be a BottomSheetBehavior, so only call this after
     * onCreateDialog has run.
     */
    public void setPeekHeight(int peekHeight) {
        ((BottomSheetBehavior) behavior).setPeekHeight(peekHeight);

    }

    public abstract void initView();


}
