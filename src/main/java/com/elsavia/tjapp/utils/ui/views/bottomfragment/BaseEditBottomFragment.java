/*
 * Uses the same flow as the other bottom sheet bases, on the BottomEditSheet style. onCreateDialog
 * inflates the subclass layout once and runs the hooks around setContentView. It then makes the
 * sheet hideable over a transparent container and sets the peek height from the laid-out content.
 * onStart expands the sheet. When allowDrag is false, any drag is snapped back to expanded;
 * reaching the hidden state does not cancel the dialog here.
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
 *
 * 带操作按钮的dialog , 需要编辑
 *
 */
public abstract class BaseEditBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * 为 false 时不允许拖动收起
     */
    protected boolean allowDrag=true;
    /**
     * Inflated only while null, and removed from its parent in onDestroy so it is not left
     * attached to the old sheet container.
     */
    protected View contentView;
    protected Dialog dialog;
    protected Context mContext;
    protected BottomSheetBehavior sheetBehavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.BottomEditSheet);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // sheetBehavior is already set here, because onCreateDialog runs before onStart.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    /**
     * Returns a plain View, so callers cast the result; it is valid only once contentView exists.
     */
    protected View findView(int id) {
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
        // Must come after setContentView, since the behavior is taken from the container that call
        // wraps the content in.
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        sheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        //在这里拿不到宽高，post里面自己加个post，获取高度、
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout, when the content's height is known, so the whole
                // content shows at peek height.
                sheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
        // The drag lock is installed only when allowDrag is false at dialog creation.
        if(!allowDrag)
        addStateCallback();
        return dialog;

    }
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void addStateCallback() {
        if(sheetBehavior!=null){
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if(newState==BottomSheetBehavior.STATE_DRAGGING){
                        // Any drag start forces the sheet back to expanded.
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
