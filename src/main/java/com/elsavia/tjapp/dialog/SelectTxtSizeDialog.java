/*
 * Bottom sheet with three buttons choosing text size 0, 1 or 2 (left, centre, right). A tap bolds
 * and selects that button and reports the size to SizeSelectListener without closing the sheet.
 * The sheet keeps its own showing flag and defers the real dismiss by 100 ms. When content is set,
 * sizeMode picks between a full-width panel and a fixed 375 dp wide panel.
 */
package com.elsavia.tjapp.dialog;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class SelectTxtSizeDialog extends BaseBottomFragment {
    private LinearLayout rootLayout;
    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;
    private SizeSelectListener listener;
    /**
     * Defaults to the centre button. initView applies it, so a value given through setSelectedSize
     * before the views exist is still shown.
     */
    private int selectedSize = 1;
    /**
     * Modes 1 and 2 are the only ones adjustLayoutSize handles; other values leave the layout
     * params as they are.
     */
    private int sizeMode;
    /**
     * Tracked here instead of asking the fragment, and cleared at the start of dismiss, before the
     * window actually goes away.
     */
    private boolean showing = false;

    public interface SizeSelectListener {
        void onSizeSelected(int size);
    }

    public SelectTxtSizeDialog(int sizeMode) {
        this.sizeMode = sizeMode;
    }

    @Override
    public void initView() {
        rootLayout = contentView.findViewById(R.id.ll_root);
        leftButton = contentView.findViewById(R.id.btn_left);
        centerButton = contentView.findViewById(R.id.btn_center);
        rightButton = contentView.findViewById(R.id.btn_right);
        contentView.findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        // 设置初始选中状态
        updateSelection(selectedSize);
        leftButton.setOnClickListener(this::onLeftClick);
        centerButton.setOnClickListener(this::onCenterClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Taps update the buttons and the listener but not selectedSize, so initView re-applies the
     * last value passed to setSelectedSize.
     */
    private void onLeftClick(View v) {
        updateSelection(0);
        if (listener != null) {
            listener.onSizeSelected(0);
        }
    }

    private void onCenterClick(View v) {
        updateSelection(1);
        if (listener != null) {
            listener.onSizeSelected(1);
        }
    }

    private void onRightClick(View v) {
        updateSelection(2);
        if (listener != null) {
            listener.onSizeSelected(2);
        }
    }

    private void updateSelection(int size) {
        // Returns quietly until initView has found the buttons.
        if (leftButton == null || centerButton == null || rightButton == null) {
            return;
        }
        // Every button gets the same text colour; only the selected state and bold typeface mark
        // the chosen one. For example, size 1 bolds the centre button and sets the others to
        // normal. A value outside 0 to 2 leaves all three unselected.
        leftButton.setSelected(size == 0);
        leftButton.setTextColor(ResourceUtils.getColor(R.color.color_db000000));
        leftButton.setTypeface(size == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        centerButton.setSelected(size == 1);
        centerButton.setTextColor(ResourceUtils.getColor(R.color.color_db000000));
        centerButton.setTypeface(size == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        rightButton.setSelected(size == 2);
        rightButton.setTextColor(ResourceUtils.getColor(R.color.color_db000000));
        rightButton.setTypeface(size == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void setSelectedSize(int size) {
        // Stored first so initView can apply it later if the views are not yet created.
        this.selectedSize = size;
        updateSelection(selectedSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_txt_size;
    }

    @Override
    public void afterContentSet() {
        super.afterContentSet();
        adjustLayoutSize();
    }

    public void adjustLayoutSize() {
        if (rootLayout == null || getActivity() == null) {
            return;
        }
        //准备调整一下布局
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // Mode 1 fills the width at 176 dp tall; mode 2 uses a 375 dp by 176 dp panel. Both clear
        // the margins.
        if (1 == sizeMode) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = DisplayUtil.dpToPx(getActivity(), 176);
            params.setMargins(0, 0, 0, 0);
        } else if (2 == sizeMode) {
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            params.width = DisplayUtil.dpToPx(getActivity(), 375);
            params.height = DisplayUtil.dpToPx(getActivity(), 176);
            int left = DisplayUtil.dpToPx(getActivity(), 375);
            params.setMargins(0, 0, 0, 0);
        }
        rootLayout.setLayoutParams(params);
        rootLayout.requestLayout();
    }

    public void setClickListener(SizeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
        // The flag is set after super.show returns.
        this.showing = true;
    }

    @Override
    public void dismiss() {
        // The flag drops immediately, so isShowing reports false during the 100 ms before the
        // window closes.
        this.showing = false;
        // Posted on the calling thread's looper.
        new Handler().postDelayed(this::dismissNow, 100);
    }

    private void dismissNow() {
        // Calls the base dismiss; calling the override here would post again instead of closing.
        super.dismiss();
    }

}
