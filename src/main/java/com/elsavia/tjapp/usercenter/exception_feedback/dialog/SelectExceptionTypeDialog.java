/*
 * Offers a bottom dialog of six exception types, each a LogFileInfo built from a string array. The
 * confirmed state lives in all. The adapter starts on a separate list of new LogFileInfo objects,
 * confirm copies the adapter's items back into all, and onStart hands all to the adapter again.
 * getSelectedTypes joins the getSize values of the items in all whose isCompressed returns true.
 * The result is read by ExceptionFeedbackActivity when it submits.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.dialog;

import logupload.LogFileInfo;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.state.ToggleFlag;

import app.ui.adapter.ExceptionTypeAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;

import java.util.ArrayList;
import java.util.List;

import app.databinding.RecyclerBinding;

import org.greenrobot.eventbus.EventBus;

public class SelectExceptionTypeDialog extends BaseBindingBottomFragment<RecyclerBinding> {

    /**
     * Holds the confirmed items; getSelectedTypes reads only this list, never the adapter's.
     */
    List<LogFileInfo> all = new ArrayList<>();
    ExceptionTypeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_exception_type;
    }

    @Override
    public void initView() {
        initData();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives its own list, built from a new LogFileInfo per entry, rather than
        // the all list object itself.
        List<LogFileInfo> copy = new ArrayList<>();
        for (LogFileInfo item : all) {
            copy.add(new LogFileInfo(item));
        }
        adapter = new ExceptionTypeAdapter(copy);
        binding.recyclerView.setAdapter(adapter);
        adapter.setItemListener(new ExceptionTypeAdapter.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemClick(int position) {
               // Each item click refreshes the button label so its count matches the adapter's
               // selection.
               updateConfirmButton();
            }
        });
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // all must be replaced before the post, because getSelectedTypes reads all;
                // posting first would report the old selection.
                all.clear();
                all.addAll(adapter.getItems());
                EventBus.getDefault().post(new ToggleFlag("".equals(getSelectedTypes()) ? false : true));
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void updateConfirmButton() {
        // A count of 0 shows the plain label; 3 selected gives "确定 (3)".
        if (adapter.getSelectedCount() == 0) {
            binding.actionButton.setText("确定");
        } else {
            binding.actionButton.setText(String.format("确定 (%d)", adapter.getSelectedCount()));
        }
    }

    private void initData() {
        // The array needs at least six entries; a shorter one throws
        // ArrayIndexOutOfBoundsException below.
        String[] types = getContext().getResources().getStringArray(R.array.exception_type_list);
        // the last entry of the list uses type 0
        all.add(new LogFileInfo(types[0], 1));
        all.add(new LogFileInfo(types[1], 2));
        all.add(new LogFileInfo(types[2], 3));
        all.add(new LogFileInfo(types[3], 4));
        all.add(new LogFileInfo(types[4], 5));
        all.add(new LogFileInfo(types[5], 0));
    }

    public String getSelectedTypes() {
        // Worked example: if the items with sizes 1 and 4 are flagged, the loop builds "1,4," and
        // the trailing comma is removed to give "1,4". With none flagged the result is "".
        StringBuffer sb = new StringBuffer();
        for (LogFileInfo item : all) {
            if (item.isCompressed()) {
                sb.append(item.getSize());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start puts the adapter back on the confirmed list and updates the label, so it
        // shows the last confirmed selection.
        adapter.setItems(all);
        updateConfirmButton();
    }
}
