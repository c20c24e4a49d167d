/*
 * Bottom sheet base for edit forms on the BottomEditSheetTrans style, with the same inflate-once,
 * hooks, transparent container and peek height setup as the other bases. onStart expands the
 * sheet, then gets the behavior again from the design_bottom_sheet view and makes it non-hideable,
 * overriding the hideable flag set in onCreateDialog. On cancel, the soft keyboard is hidden from
 * contentView, both in a listener set on the dialog and in the onCancel override. The other
 * lifecycle overrides only log to AppLogger under the "DEV" tag.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import log.AppLogger;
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
import com.elsavia.tjapp.utils.KeyboardUtils;


/**
 *
 * 不带操作按钮的dialog , 需要编辑
 *
 */
public abstract class BaseTransEditBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * 为 false 时不允许拖动收起
     */
    protected boolean allowDrag=true;
    /**
     * Inflated only while null, and detached from its container in onDestroy, since a View with a
     * parent cannot be added elsewhere.
     */
    protected View contentView;
    protected Dialog dialog;
    protected Context mContext;
    protected BottomSheetBehavior sheetBehavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.BottomEditSheetTrans);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // sheetBehavior comes from onCreateDialog, which has already run.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (getDialog() != null) {
            // getDialog can return null once the dialog is gone, hence the check before the
            // lookup.
            BottomSheetBehavior from = BottomSheetBehavior.from(getDialog().findViewById(R.id.design_bottom_sheet));
            // Hiding is turned off only after the sheet is expanded, so while shown it cannot be
            // dragged away.
            from.setHideable(false);
        }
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
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logged at error level; contentView is then detached from its parent.
        AppLogger.error("DEV","BaseTransEditBottomFragment:onDestroy()");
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
        // The behavior comes from the wrapper that setContentView created, so it must follow that
        // call.
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        sheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        //在这里拿不到宽高，post里面自己加个post，获取高度
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when contentView has a real height; before the post it would
                // read zero.
                sheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
        // The drag lock is installed only when allowDrag is false at creation time.
        if(!allowDrag)
            addStateCallback();
        // Cancelling by back press or an outside touch closes the sheet while an edit field may
        // still hold the soft keyboard, so it is hidden in onCancel, which DialogFragment calls.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLogger.error("DEV","onCancel");
                //隐藏键盘
                KeyboardUtils.hideKeyboardFromView(contentView);
            }
        });

        return dialog;

    }
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // super runs first so DialogFragment's own cancel handling still happens; the keyboard
        // tied to contentView is hidden afterwards.
        super.onCancel(dialog);
        //隐藏键盘
        KeyboardUtils.hideKeyboardFromView(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This and the following lifecycle overrides only log and change no state.
        AppLogger.error("DEV","BaseTransEditBottomFragment:onResume()");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.error("DEV","BaseTransEditBottomFragment:onStop()");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.error("DEV","BaseTransEditBottomFragment:onPause()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.error("DEV","BaseTransEditBottomFragment:onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.error("DEV","BaseTransEditBottomFragment:onDetach()");
    }

    public void addStateCallback() {
        if(sheetBehavior!=null){
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if(newState==BottomSheetBehavior.STATE_DRAGGING){
                        // Each drag start is reverted to expanded.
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
