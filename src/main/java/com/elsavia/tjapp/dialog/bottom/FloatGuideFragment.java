package com.elsavia.tjapp.dialog.bottom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import app.language.select.LanguageListAdapter;

import java.util.List;

/**
 * Bottom dialog showing language items in a three-column grid with one item flagged as selected;
 * the confirm button reports that item. The constructor takes the first flagged item. A tap on any
 * cell but position 2 moves the flag, and a tap on position 2 calls onConfirm instead. The window
 * is full width when height/width exceeds 1.5 and half width otherwise, pinned to the bottom and
 * recomputed on start and on each configuration change. The listener hears every dismissal.
 */
public class FloatGuideFragment extends BaseBottomFragment implements View.OnClickListener {

    private RelativeLayout closeLayout;
    private RecyclerView listView;
    private TextView confirmView;

    private FloatGuideListener listener;
    private LanguageListAdapter adapter;
    /**
     * The caller's list is kept by reference, so the grid taps below change that same list.
     */
    private List<LanguageItemEntity> items;
    /**
     * Stays null when no item is flagged, and confirm then passes null.
     */
    private LanguageItemEntity selectedItem;

    public FloatGuideFragment(List<LanguageItemEntity> items) {
        this.items = items;
        findSelectedItem();
    }

    /**
     * Only the first flagged item counts; a null list throws from the constructor.
     */
    private void findSelectedItem() {
        for (LanguageItemEntity item : items) {
            if (item.isSelectBtn()) {
                selectedItem = item;
                break;
            }
        }
    }

    public void setListener(FloatGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        closeLayout = contentView.findViewById(R.id.close);
        listView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        confirmView = contentView.findViewById(R.id.confirm);
        closeLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 3);
        listView.setLayoutManager(layoutManager);
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_float_guide;
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the item but leaves the dialog open; only close dismisses it.
        if (v.getId() == R.id.confirm) {
            if (listener != null) {
                listener.onItemSelected(selectedItem);
            }
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        adjustDialogLayout(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogLayout(newConfig);
    }

    private void adjustDialogLayout(Configuration config) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            float screenHeightDp = config.screenHeightDp;
            float screenWidthDp = config.screenWidthDp;
            if (screenWidthDp != 0 && screenHeightDp != 0 && window != null) {
                // Example: 900 by 400 dp gives 2.25, so full width; 400 by 900 gives about 0.44,
                // so half width. Zero dp means undefined and skips the resize.
                float ratio = screenHeightDp / screenWidthDp;
                boolean isVertical = ratio > 1.5;
                window.setLayout(
                        (int) (getResources().getDisplayMetrics().widthPixels * (isVertical ? 1.0f : 0.5f)),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    public void setupList() {
        adapter = new LanguageListAdapter(getContext(), items);
        adapter.setListener(new LanguageListAdapter.LanguageItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Position 2 acts as a confirm cell rather than a language and does not move the
                // flag.
                if (index == 2) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    clearSelectBtns();
                    // Removing position 2 and appending a blank entry keeps the size but shifts
                    // later items down. Example: tapping index 3 in [A,B,C,D] gives [A,B,D,blank]
                    // and flags the blank. Lists shorter than three throw here.
                    items.remove(2);
                    items.add(new LanguageItemEntity());
                    selectedItem = items.get(index);
                    items.get(index).setSelectBtn(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(LanguageItemEntity selectedItem, List<LanguageItemEntity> items) {
        this.selectedItem = selectedItem;
        this.items = items;
        if (adapter != null) {
            setupList();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the base class handles the dismissal.
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    private void clearSelectBtns() {
        if (CollectionUtils.isListEmpty(items)) {
            return;
        }
        for (LanguageItemEntity item : items) {
            item.setSelectBtn(false);
        }
    }

    public interface FloatGuideListener {
        void onItemSelected(LanguageItemEntity languageItemEntity);

        void onConfirm();

        void onDismiss();
    }
}
