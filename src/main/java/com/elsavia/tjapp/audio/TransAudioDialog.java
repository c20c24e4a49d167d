/*
 * Bottom sheet that lists translation targets from a TranslateSource and lets the user pick one.
 * The check marks live on the TargetSelection items themselves. refreshCheckedState marks the item
 * matching a type id, row taps move the mark, and the transNow button passes the marked item to
 * the OnTranslateSelectedListener. The type id is kept in a static field, so all instances share
 * it.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.TargetSelection;
import app.editor.TranslateSource;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class TransAudioDialog extends BaseBottomFragment {

    private Context context;
    private RecyclerView listView;

    /**
     * Static, so a value set by one instance is seen by every other; -1 matches a target only if
     * one has that type.
     */
    private static int checkedType = -1;
    /**
     * Check flags on this object's items are changed in place, so the caller's TranslateSource
     * sees every change.
     */
    private TranslateSource translateData;
    private LanguageAdapter adapter;
    private boolean showCancel = false;
    private boolean showConfirm;
    OnTranslateSelectedListener translateListener;

    public TransAudioDialog(TranslateSource translateData, int checkedItem) {
        this.translateData = translateData;
        checkedType = checkedItem;
        // Runs before any view exists; the adapter is still null, so only the flags change.
        refreshCheckedState();
    }

    private void refreshCheckedState() {
        if (translateData != null && translateData.getTarget() != null) {
            if (translateData.getTarget().size() > 0) {
                // Clears every flag, then checks the first target whose type equals checkedType;
                // if none matches, the last pass checks item 0. E.g. types 3, 5, 7 with
                // checkedType 5 checks index 1; with 9 it checks index 0.
                for (int i = 0; i < translateData.getTarget().size(); i++) {
                    translateData.getTarget().get(i).setCheck(false);
                }
                for (int i = 0; i < translateData.getTarget().size(); i++) {
                    if (translateData.getTarget().get(i).getTargetType() == checkedType) {
                        translateData.getTarget().get(i).setCheck(true);
                        break;
                    }
                    if (i == translateData.getTarget().size() - 1) {
                        translateData.getTarget().get(0).setCheck(true);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnTranslateListener(OnTranslateSelectedListener listener) {
        this.translateListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_translate;
    }

    @Override
    public boolean isShowing() {
        // dialog comes from BaseBottomFragment; this is false until it exists and is showing.
        return dialog != null && dialog.isShowing();
    }

    public void onShown() {
        //让列表滚动到选中的位置
        if (listView != null && translateData != null) {
            List<TargetSelection> list = translateData.getTarget();
            if (list == null || list.isEmpty()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                TargetSelection item = list.get(i);
                if (item != null && item.isCheck()) {
                    listView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * 更新选中的语种并刷新列表
     */
    public void updateState(boolean showCancel, boolean showConfirm, int type) {
        this.showCancel = showCancel;
        this.showConfirm = showConfirm;
        // The new type goes into the shared static field and is applied at once, redrawing the
        // list when the adapter already exists.
        checkedType = type;
        refreshCheckedState();
    }


    @Override
    public void initView() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        contentView.findViewById(R.id.transNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener or no checked item the tap does nothing, and the dialog stays
                // open in every case.
                if (translateListener != null) {
                    TargetSelection item = findCheckedItem();
                    if (item == null) {
                        return;
                    }
                    translateListener.onTranslateSelected(item);
                }
            }
        });
        listView = contentView.findViewById(R.id.recyclerview);
        // Uses the context stored by onAttach.
        listView.setLayoutManager(new LinearLayoutManager(context));
        initData();
    }

    private TargetSelection findCheckedItem() {
        if (translateData != null && translateData.getTarget() != null) {
            if (translateData.getTarget().size() > 0) {
                // Returns the first checked target, or null when the list is null, empty or has
                // nothing checked.
                for (int i = 0; i < translateData.getTarget().size(); i++) {
                    if (translateData.getTarget().get(i).isCheck()) {
                        return translateData.getTarget().get(i);
                    }
                }
            }
        }
        return null;
    }

    private void initAdapter() {
        // A new adapter is built on each initView and wraps the same TranslateSource; row clicks
        // go to onItemSelected.
        adapter = new LanguageAdapter(translateData);
        if (this.listView != null) {
            listView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    private void initData() {
        initAdapter();
    }

    private void onItemSelected(int pos, TargetSelection selection) {
        // Only the position is used to pick the item; the TargetSelection argument is ignored.
        selectItem(pos);
    }

    private void selectItem(int index) {
        if (translateData != null && translateData.getTarget() != null) {
            if (translateData.getTarget().size() > 0) {
                // Leaves exactly one item checked. index must be a valid position in the target
                // list, and the adapter must already exist for the redraw.
                for (int i = 0; i < translateData.getTarget().size(); i++) {
                    translateData.getTarget().get(i).setCheck(false);
                }
                translateData.getTarget().get(index).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onCloseClick(View view) {
        // Allowing state loss lets the close button dismiss the sheet even after the host has
        // saved its state.
        this.dismissAllowingStateLoss();
    }

    public interface OnTranslateSelectedListener {
        void onTranslateSelected(TargetSelection selection);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
