/*
 * Bottom dialog that lists out-type choices with OutTypeAdapter and reports the picked row. A row
 * click stores the position in both the fragment and the adapter, refreshes the list, tells
 * OnTypeSelectListener and dismisses the dialog 300 ms later. The close icon and the commit button
 * dismiss it at once. A position set through setSelectedPosition before the view exists is kept
 * and applied when initList builds the adapter.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class TransferOutTypeFragment extends BaseBottomFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private Button commitButton;
    private List<AdapterItem> items;
    private OutTypeAdapter adapter;
    /**
     * Holds the chosen row so that initList can copy it into a new adapter; -1 means none.
     */
    private int selectedPosition = -1;

    public TransferOutTypeFragment() {
    }

    @SuppressLint("ValidFragment")
    public TransferOutTypeFragment(List<AdapterItem> items){
        this.items = items;
    }

    OnTypeSelectListener listener;

    public interface OnTypeSelectListener{
        void onTypeSelected(int position);
    }


    private void initList() {
        adapter = new OutTypeAdapter(items, new OutTypeAdapter.OutTypeItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if(listener !=null)listener.onTypeSelected(adapter.getSelectedPosition());
                // A Handler built without arguments uses the calling thread's looper, here the
                // click's thread. The refreshed list shows for 300 ms, and the checks skip
                // dismissal if the dialog is already closed, its state is saved or the fragment is
                // detached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing() && !isStateSaved() && !isDetached()) {
                            dismiss();
                        }
                    }
                }, 300);
            }
        });

        adapter.setSelectedPosition(selectedPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener){
        this.listener=listener;
    }

    @Override
    public void initView() {
        // contentView comes from BaseBottomFragment and must be inflated before this runs, and
        // initList relies on recyclerView being set here.
        recyclerView=(RecyclerView)contentView.findViewById(R.id.rv_outtype_data);
        commitButton=(Button)contentView.findViewById(R.id.btn_outtype_commit);
        commitButton.setOnClickListener(this);

        findView(R.id.close).setOnClickListener(v -> {
            onCloseClicked(v);
        });
        ((TextView)contentView.findViewById(R.id.tv_dialog_title)).setText("出稿类型");

        initList();
    }

    private void onCloseClicked(View view) {
        if (isStateSaved() || isDetached()) return;

        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_outtype;
    }

    @Override
    public void onClick(View view) {

        if (isStateSaved() || isDetached()) return;

        dismiss();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Before initView the adapter is null, so only the field is stored and initList applies it
        // later.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }
}
