/*
 * Shows a bottom sheet listing the supported-language entries passed to the constructor, with one
 * entry pre-marked as selected. After the base class inflates the layout from getLayoutId,
 * initView wires up the list and close button, and afterContentSet sizes the sheet from the entry
 * count. The item click listener must be set before initView runs, because it reaches the list
 * only when the adapter is built. Showing the sheet also hides the host activity's soft keyboard.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SupportedLanguageAdapter;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class A1TransferSelectBottomFragment extends BaseBottomFragment implements View.OnClickListener {

    private LinearLayoutManager layoutManager;
    private SupportedLanguageAdapter adapter;
    private List<SupportedLanguageEntity> languages;
    private Context context;
    private SupportedLanguageAdapter.OnItemClickListener itemClickListener;
    /**
     * Position to pre-mark in the list. Values outside 0..size-1 mark nothing, but they are still
     * passed to the adapter and used for the first scroll.
     */
    private int selectedIndex;
    private boolean selectMode = false;

    public A1TransferSelectBottomFragment(Context context, List<SupportedLanguageEntity> languages, int selectedIndex, boolean selectMode) {
        this.languages = languages;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.selectMode = selectMode;
    }

    private LinearLayout rootLayout;
    private RecyclerView recyclerView;

    /**
     * Returns early when the fragment is not attached, since there is then no activity whose
     * keyboard could be hidden.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    /**
     * 调整布局的高度
     */
    public void adjustLayoutHeight() {
        if (rootLayout == null || context == null) {
            return;
        }
        // The cast assumes the root view's parent is a FrameLayout; any other parent type would
        // throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With no entries the current height is kept. More than 9 entries fix the height at 556 dp
        // so the list scrolls inside it, and 1 to 9 entries let the sheet wrap its content.
        if (languages == null || languages.size() == 0) {
            //无内容
        } else if (languages.size() > 9) {
            layoutParams.height = DisplayUtil.dpToPx(context, 556.0F);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.setMargins(0, 0, 0, 0);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.requestLayout();
    }


    @Override
    public void initView() {
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The range check keeps get() from throwing when selectedIndex is negative or past the
        // end.
        if (languages != null && selectedIndex < languages.size() && selectedIndex >= 0) {
            languages.get(selectedIndex).setSelectBtn(true);
        }
        adapter = new SupportedLanguageAdapter(languages, selectedIndex, itemClickListener, selectMode);
        recyclerView.setAdapter(adapter);
        View close = (RelativeLayout) contentView.findViewById(R.id.close);
        close.setOnClickListener(this);
        ViewUtils.applyTouchFeedback(close);


        // Runs 200 ms later on a handler bound to the calling thread's looper. It scrolls three
        // rows past the selection, or to the last row if that would overrun. With 10 entries,
        // index 2 scrolls to 5, while index 8 gives 11, which is not below 10, so it scrolls to 9.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (languages == null) {
                    return;
                }
                //默认下滑3个
                if (selectedIndex + 3 < languages.size()) {
                    layoutManager.scrollToPosition(selectedIndex + 3);
                } else {
                    layoutManager.scrollToPosition(languages.size() - 1);
                }

            }
        }, 200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_a1_record_select_bottom_fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void afterContentSet() {
        adjustLayoutHeight();
    }

    /**
     * The listener is read only when initView builds the adapter, so setting it afterwards does
     * not reach the list already shown.
     */
    public void setOnItemClickListener(SupportedLanguageAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        hideKeyboard();
    }
}
