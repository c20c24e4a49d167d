/*
 * Bottom sheet that lets the user pick one entry of the string array strings_ttypes from a
 * non-cyclic LoopView. The owner sets a listener and the starting index. Done reports the index
 * and the two hyphen-separated halves of the entry, while Cancel only dismisses. Touches outside
 * the sheet do not close it.
 */
package com.elsavia.tjapp.bl.translate.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.datepicker.pickerview.LoopView;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.ArrayList;

/**
 * 选择语言弹窗
 */
@SuppressLint("ValidFragment")
public class translateLangFragment extends BaseBottomFragment implements View.OnClickListener {
    TextView cancelText;
    TextView completeText;
    LoopView loopView;
    /**
     * Filled from the resource array in initView; positions in it are the index the listener
     * reports.
     */
    private ArrayList<String> langList;
    OnLangSelectedListener listener;
    public interface OnLangSelectedListener {
        void onLangSelected(int index, String fromLang, String toLang);
    }

    /**
     * Keeps a value set before the view exists, so initLangList can apply it once the list is
     * loaded.
     */
    int currentLang = 0;

    private void initLangList() {
        langList = new ArrayList<>();
        String[] langs = getResources().getStringArray(R.array.strings_ttypes);
        for (int i = 0; i < langs.length; i++) {
            langList.add(langs[i]);
        }
        loopView.setList(langList);
        loopView.setCurrentItem(currentLang);
        loopView.setCyclic(false);
    }

    public void setOnLangSelectedListener(OnLangSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentLang(int lang) {
        this.currentLang = lang;
        // Before initView the loop view is null, so only the field is stored.
        if (loopView != null) {
            loopView.setCurrentItem(lang);
        }
    }

    @Override
    public void initView() {
        cancelText = (TextView) findView(R.id.tv_translg_cancel);
        completeText = (TextView) findView(R.id.tv_translg_complete);
        loopView = (LoopView) findView(R.id.options1);
        // initLangList replaces this right away with currentLang.
        loopView.setCurrentItem(0);
        completeText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        initLangList();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_translg;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_translg_cancel) {
            if (isShowing()) {
                dismiss();
            }
        } else if (view.getId() == R.id.tv_translg_complete) {
            if (isShowing()) {
                // With no listener set, Done only dismisses.
                if (listener != null) {
                    String lang = langList.get(loopView.getCurrentItem());
                    // Each entry must contain a hyphen; an entry without one makes langArr[1]
                    // throw.
                    String[] langArr = lang.split("-");

                    listener.onLangSelected(loopView.getCurrentItem(), langArr[0], langArr[1]);
                }
                dismiss();
            }
        }
    }

}
