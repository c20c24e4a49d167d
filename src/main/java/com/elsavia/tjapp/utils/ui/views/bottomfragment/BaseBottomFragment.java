/*
 * Base for bottom sheet dialogs whose subclass supplies a layout id and initView. onCreateDialog
 * inflates the content once and sets it on the dialog between the beforeContentSet and
 * afterContentSet hooks. It then takes the BottomSheetBehavior of the content's parent, makes it
 * hideable over a transparent container, and sets the peek height to the content height after
 * layout. onStart expands the sheet each time it starts. When allowDrag is false, a state callback
 * snaps any drag back to expanded and cancels the dialog once it is hidden, so allowDrag must be
 * set before onCreateDialog runs.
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
 * BottomSheetDialog 基类
 *
 */
public abstract class BaseBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * 为 false 时不允许拖动收起
     */
    protected boolean allowDrag=true;
    /**
     * Inflated only while null. onDestroy removes it from the sheet container, because a View that
     * still has a parent cannot be added to another one.
     */
    protected View contentView;
    protected Dialog dialog;
    protected Context mContext;
    protected BottomSheetBehavior sheetBehavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheet);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // sheetBehavior is assigned in onCreateDialog, which DialogFragment runs before onStart.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    /**
     * The generic return lets callers assign the result without a cast; it works only once
     * contentView is inflated, from initView on.
     */
    protected <T extends View> T findView(int id) {
        return contentView.findViewById(id);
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
        // The behavior belongs to the container that setContentView wrapped the content in, so
        // this lookup has to follow that call.
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        sheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        //在这里拿不到宽高，post里面自己加个post，获取高度
        updatePeekHeight();
        // Without this callback the user can drag the hideable sheet down to dismiss it.
        if(!allowDrag)
            addStateCallback();
        return dialog;

    }

    public void updatePeekHeight() {
        // The post is needed because the content height is zero until measured; the runnable runs
        // after the layout pass.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                sheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close(boolean isShowAnim) {
        // Without animation the fragment is dismissed at once, even after state was saved. With
        // animation it only moves a non-null behavior to hidden, and if the state callback is
        // installed, that state then cancels the dialog.
        if (!isShowAnim)
            dismissAllowingStateLoss();
        else {
            if (sheetBehavior != null) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        }
    }

    public void addStateCallback() {
        if(sheetBehavior!=null){
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if(newState==BottomSheetBehavior.STATE_DRAGGING){
                        // Snapping back to expanded whenever a drag begins keeps the sheet from
                        // being pulled down.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else if(newState==BottomSheetBehavior.STATE_HIDDEN){
                        dialog.cancel();
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

}
