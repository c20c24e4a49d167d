/*
 * Base class for a bottom-sheet dialog fragment whose dialog is a ViewPagerBottomSheetDialog with
 * the TJBottomSheet style; subclasses supply the layout and optional hooks. onCreateView inflates
 * the layout, and onViewCreated then runs the subclass hooks. onStart finds the sheet container,
 * keeps its ViewPagerBottomSheetBehavior and installs a key listener that forwards key-up events
 * to handleKey. onPageChange relies on that stored behavior.
 */
package com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iflytek.common.R;

public abstract class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
    //activity context
    protected Activity mActivity;
    protected View mRootView;
    public FrameLayout bottomSheet;

    private ViewPagerBottomSheetBehavior<FrameLayout> sheetBehavior;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), R.style.TJBottomSheet);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in this order on every view creation: beforeInitView, initView,
        // operate.
        beforeInitView();
        initView();
        operate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet and its behavior are only looked up here, so onPageChange called before
        // onStart does nothing.
        bottomSheet = ((ViewPagerBottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        sheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);

        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up events reach handleKey, so each press is offered to it once; other
                // actions return false and keep the dialog's default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {// 忽略其他事件
                    return handleKey(dialog, keyCode, event);
                } else {
                    return false;
                }
            }
        };
        getDialog().setOnKeyListener(onKeyListener);

    }

    // ViewPager 完成布局后，让底部弹窗行为重新确定滚动子视图
    public void onPageChange(ViewPager viewPager) {
        if (viewPager != null && sheetBehavior != null) {
            // Posting defers the update until the pager's pending layout has run, so the behavior
            // sees the new page's views.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    sheetBehavior.updateScrollingChild();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns the layout resource inflated as the root view.
     */
    protected abstract int setLayoutId();

    /**
     * Returning true consumes the key-up event; the default false leaves it to the dialog, so Back
     * still works.
     */
    protected boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 全部数据初始化后的处理，类似于 onCreate 中任务
     */
    protected void operate() {
    }

    /**
     * 进行初始化参数赋值操作
     */
    protected void initView() {

    }

    /**
     * View 初始化前的操作，如显示关闭等
     */
    protected void beforeInitView() {

    }

}
