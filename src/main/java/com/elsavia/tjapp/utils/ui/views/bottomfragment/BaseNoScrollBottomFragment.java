/*
 * Base for bottom sheets that cannot be hidden by dragging: the behavior is set non-hideable in
 * onCreateDialog and again in onStart. Content comes from the subclass layout, inflated once
 * between the beforeContentSet and afterContentSet hooks. The peek height is set to the content
 * height after layout. configureStyle is an overridable hook for choosing the theme.
 * addStateCallback is empty here, so allowDrag has no effect unless a subclass overrides it.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.tjapp.R;

/**
 * BottomSheetDialog  不能滑动的 带操作按钮的dialog
 *
 */
public abstract class BaseNoScrollBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * 为 false 时调用 addStateCallback()
     */
    protected boolean allowDrag=true;
    protected View contentView;
    protected Dialog dialog;
    protected Context mContext;
    protected BottomSheetBehavior sheetBehavior;
    protected int from;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from onCreate, so the theme is in place before onCreateDialog builds the dialog.
        configureStyle();
    }
    public void configureStyle(){
        setStyle(STYLE_NORMAL,R.style.BottomSheet);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on each start; sheetBehavior was set by onCreateDialog, which runs first.
        sheetBehavior.setHideable(false);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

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
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        // A non-hideable sheet stops at the peek height instead of dismissing. Because the peek
        // equals the content height, the collapsed state still shows the whole sheet.
        sheetBehavior.setHideable(false);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        //在这里拿不到宽高，post里面自己加个post，获取高度
        updatePeekHeight();
        if(!allowDrag)
        addStateCallback();
        return dialog;

    }
    public void updatePeekHeight(){
        // Posted so the height is read after layout; subclasses can call it again when the content
        // size changes.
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

    /**
     * onCreateDialog calls this only when allowDrag is false.
     */
    public void addStateCallback() {
    }

}
