/*
 * Bottom dialog for picking exception types from a multi-select list. mTypes holds the confirmed
 * selection, and the adapter always edits copies of it. Confirm copies the adapter's items back
 * into mTypes. Cancel leaves mTypes untouched, and onStart resets the adapter from mTypes, so
 * toggles that were not confirmed are dropped. The confirm button shows how many items are
 * checked, and getSelectedNames turns the confirmed selection into comma-separated codes.
 */
package com.elsavia.tjapp.exception_feedback.dialog;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;
import com.elsavia.tjapp.databinding.DialogSelectExceptionTypeBinding;
import com.elsavia.tjapp.exception_feedback.adapter.ExceptionTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c;

import shared.ContentVisibilityEvent;
import shared.ExceptionTypeItem;

/**
 * 选择异常类型
 *
 */
public class SelectExceptionTypeDialog extends BaseBindingBottomFragment<DialogSelectExceptionTypeBinding> {

    List<ExceptionTypeItem> mTypes = new ArrayList<>();
    ExceptionTypeAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return 2131493188;
    }

    @Override
    public void initView() {
        // Appends six items on every call, and needs an attached context to read the string array.
        addDefaultTypes();
        binding.rvTypes.setLayoutManager(new LinearLayoutManager(getContext()));
        // Copies keep toggles inside the adapter from changing the confirmed items before Confirm.
        List<ExceptionTypeItem> rawData = new ArrayList<>();
        for (ExceptionTypeItem i : mTypes) {
            rawData.add(new ExceptionTypeItem(i));
        }
        mAdapter = new ExceptionTypeAdapter(rawData);
        binding.rvTypes.setAdapter(mAdapter);
        mAdapter.setItemListener(new ExceptionTypeAdapter.OnItemClickListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onItemClick(int position) {
                updateConfirmButton();
            }
        });
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mTypes.clear();
                // Afterwards mTypes holds the adapter's own objects. The next onStart replaces the
                // adapter's items with fresh copies, which separates the two lists again.
                mTypes.addAll(mAdapter.getItems());

                // The flag is true when at least one type is checked.
                c.c().j(new ContentVisibilityEvent(!"".equals(getSelectedNames())));
            }
        });
    }

    private void addDefaultTypes() {
        // Indexes 0 to 5 are read, so the array needs at least six entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] typeNames = getContext().getResources().getStringArray(2130903043);
        mTypes.add(new ExceptionTypeItem(typeNames[0], 1));
        mTypes.add(new ExceptionTypeItem(typeNames[1], 2));
        mTypes.add(new ExceptionTypeItem(typeNames[2], 3));
        mTypes.add(new ExceptionTypeItem(typeNames[3], 4));
        mTypes.add(new ExceptionTypeItem(typeNames[4], 5));
        // The first five names get codes 1 to 5, and the sixth gets code 0.
        mTypes.add(new ExceptionTypeItem(typeNames[5], 0));
    }

    public String getSelectedNames() {
        // Reports codes, not names, in mTypes order. For example, with the second and sixth items
        // checked, the buffer reads "2,0," and the trailing comma is removed to give "2,0". With
        // nothing checked the result is "".
        StringBuffer selectedNames = new StringBuffer();
        for (ExceptionTypeItem item : mTypes) {
            if (item.isChecked()) {
                selectedNames.append(item.getCode());
                selectedNames.append(",");
            }
        }
        if (selectedNames.length() > 0) {
            selectedNames.deleteCharAt(selectedNames.length() - 1);
        }
        return selectedNames.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Discards toggles left over from a cancelled show by reloading copies of the confirmed
        // list, then refreshes the button label.
        mAdapter.replaceItems(mTypes);
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // With zero checked the label is plain. With two checked it reads "确定 (2)".
        if (mAdapter.getSelectedCount() == 0) {
            binding.tvConfirm.setText("确定");
        } else {
            binding.tvConfirm.setText(String.format("确定 (%d)", mAdapter.getSelectedCount()));
        }
    }
}
