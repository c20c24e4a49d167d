/*
 * Bottom sheet that lists AdapterItems so the user can pick one type. setItems must supply the
 * list before initView runs, because setupRecycler hands it to the adapter and the click handler
 * iterates over it. A tap clears every item's flag, marks the tapped id in the adapter, stores it
 * in selectedType, reports it to the listener, and dismisses the sheet 300 ms later. The commit
 * and close buttons only dismiss it.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class TransferOutRequestFragment extends BaseBottomFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OutRequestAdapter typeAdapter;
    private Button commitButton;

    private List<AdapterItem> items;

    /**
     * Applied as the adapter's selection when the list is built, so item id "1" starts
     * highlighted.
     */
    private String selectedType = "1";

    /**
     * Optional; when it is null, taps are not reported.
     */
    OnTypeSelectedListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_outrequest;
    }

    @Override
    public void initView() {
        recyclerView = contentView.findViewById(R.id.rv_outtype_data);
        commitButton = contentView.findViewById(R.id.btn_outtype_commit);
        commitButton.setOnClickListener(this);
        findView(R.id.close).setOnClickListener(this::onCloseClicked);
        setupRecycler();
    }

    private void setupRecycler() {
        typeAdapter = new OutRequestAdapter(items, new OutRequestAdapter.OnOutRequestClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's selected id decides the highlight, so every item's own flag is
                // cleared first.
                for (AdapterItem item : items) {
                    item.setSelected(false);
                }
                typeAdapter.setSelectedId(items.get(position).getId());
                typeAdapter.notifyDataSetChanged();
                selectedType = typeAdapter.getSelectedId();
                if (listener != null) {
                    listener.onTypeSelected(typeAdapter.getSelectedId());
                }
                // The delay lets the new highlight appear before the sheet closes. The isShowing
                // check and the empty catch cover a sheet that is already gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isShowing()) {
                                TransferOutRequestFragment.this.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 300);
            }
        });
        // Initial highlight, taken from the default value or an earlier setSelectedTypeAndRefresh
        // call.
        typeAdapter.setSelectedId(selectedType);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(typeAdapter);
    }

    private void onCloseClicked(View v) {
        TransferOutRequestFragment.this.dismiss();
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener l) {
        this.listener = l;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    @Override
    public void onClick(View v) {
        // The commit button only closes the sheet; the selection was already reported on tap.
        dismiss();
    }

    @SuppressLint("ValidFragment")
    public void setItems(List<AdapterItem> items) {
        this.items = items;

    }

    /**
     * 切换和刷新类型
     */
    public void setSelectedTypeAndRefresh(String selectedId) {
        this.selectedType = selectedId;
        // Before the view exists only the id is stored, and setupRecycler applies it later.
        if (typeAdapter != null) {
            typeAdapter.setSelectedId(selectedType);
            typeAdapter.notifyDataSetChanged();
        }
    }


}
