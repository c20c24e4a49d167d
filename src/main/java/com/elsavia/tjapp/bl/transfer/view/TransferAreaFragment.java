/*
 * A bottom dialog lists AdapterItem entries in a vertical RecyclerView with at most one item
 * selected. Tapping an item toggles its selection, reports the new index (or -1) to the listener,
 * and closes the dialog 300 ms later if it is still showing and the activity is alive. With more
 * than 8 items, the list height is capped to the screen height minus 176 dp. The close and commit
 * views only dismiss the dialog.
 */
package com.elsavia.tjapp.bl.transfer.view;

import com.elsavia.tjapp.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;
import java.util.Objects;

public class TransferAreaFragment extends BaseBottomFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AreaTypeAdapter adapter;
    private TextView commitView;
    /**
     * -1 means no item is selected.
     */
    private int selectedIndex = -1;

    private List<AdapterItem> items;

    public TransferAreaFragment() {
    }

    @SuppressLint("ValidFragment")
    public TransferAreaFragment(List<AdapterItem> items) {
        this.items = items;
    }

    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Before initView the value is only stored and is applied in setupAdapter. Afterwards it is
     * pushed to the adapter and the list is redrawn.
     */
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private void setupAdapter() {
        adapter = new AreaTypeAdapter(items, new AreaTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected item clears the selection. For example, with 2 selected,
                // tapping 2 gives -1 and tapping 4 gives 4.
                if (position != adapter.getSelectedPosition()) {
                    adapter.setSelectedPosition(position);
                } else {
                    adapter.setSelectedPosition(-1);
                }
                adapter.notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The listener receives -1 when the tap cleared the selection.
                    itemClickListener.onItemClick(adapter.getSelectedPosition());
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The checks skip dismissing once the dialog or activity is gone. Any
                            // exception, such as a null activity, is swallowed.
                            if (isShowing() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 300);
            }
        });
        // Applies an index set through setSelectedIndex before the view existed.
        adapter.setSelectedPosition(selectedIndex);

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // For example, on a 2000 px tall screen where 176 dp is 528 px, the list height becomes
        // 1472 px. Screens no taller than 176 dp keep the layout height.
        if (items != null && items.size() > 8) {

            try {
                DisplayMetrics metric = new DisplayMetrics();
                Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metric);
                int realheight = metric.heightPixels;


                // The cast expects a LinearLayout parent; a failed cast is caught below and the
                // height is left unchanged.
                LinearLayout.LayoutParams recParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                if (realheight > DisplayUtil.dpToPx(getActivity(), 176)) {
                    recParams.height = realheight - DisplayUtil.dpToPx(getActivity(), 176);
                    recyclerView.setLayoutParams(recParams);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void initView() {
        RelativeLayout closeView = contentView.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        recyclerView = contentView.findViewById(R.id.rv_areatype_data);
        commitView = contentView.findViewById(R.id.tv_areatype_commit);
        commitView.setOnClickListener(this);
        // Runs after recyclerView is looked up, because setupAdapter uses it.
        setupAdapter();

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_transferarea;
    }

    /**
     * Close and commit behave the same: the selection was already reported on tap, so both only
     * dismiss. An IllegalStateException from dismissing is ignored.
     */
    @Override
    public void onClick(View view) {
        try {
            if (isShowing() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                dismiss();
            }
        } catch (IllegalStateException e) {

        }
    }
}
