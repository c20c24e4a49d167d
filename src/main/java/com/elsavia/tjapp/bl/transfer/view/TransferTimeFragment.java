/*
 * Bottom dialog for picking a time-code entry from a list shown by OutRequestAdapter2. The choice
 * is stored as the selected flag on the AdapterItem objects themselves. A row click toggles that
 * row, clears all the others, refreshes the list and reports the position, or -1 when the click
 * deselected the row; the dialog then closes after 300 ms. The close icon and the commit button
 * dismiss it at once.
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

public class TransferTimeFragment extends BaseBottomFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private Button commitButton;
    private List<AdapterItem> items;
    private OutRequestAdapter2 adapter;
    private TextView titleView;

    public TransferTimeFragment() {
    }

    @SuppressLint("ValidFragment")
    public TransferTimeFragment(List<AdapterItem> items){
        this.items = items;
    }

    /**
     * Package-private and may stay null, in which case selections are not reported.
     */
    OnTimeSelectListener listener;

    public interface OnTimeSelectListener{
        void onTimeSelected(int position);
    }


    private void initList() {
        adapter = new OutRequestAdapter2(items, new OutRequestAdapter2.OutRequestItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Read before clearAllSelected resets it. Clicking the selected row leaves no row
                // selected, and clicking any other row moves the selection there.
                boolean beforeSelected = items.get(position).isSelected();
                clearAllSelected();
                items.get(position).setSelected(!beforeSelected);
                adapter.notifyDataSetChanged();
                //返回
                if(listener !=null)listener.onTimeSelected(
                        items.get(position).isSelected()?position:-1);

                //延时消失
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the delayed dismiss are caught and dropped, and
                        // isShowing skips the call when the dialog has already closed.
                        try{
                            if(isShowing())dismiss();
                        }catch (Exception e){
                        }
                    }
                },300);

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires items to be non-null, as does the click handler that calls it.
     */
    private void clearAllSelected() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener){
        this.listener=listener;
    }

    @Override
    public void initView() {

        titleView =(TextView)contentView.findViewById(R.id.tv_dialog_title);
        titleView.setText("场记时间码");
        recyclerView=(RecyclerView)contentView.findViewById(R.id.rv_outtype_data);
        commitButton=(Button)contentView.findViewById(R.id.btn_outtype_commit);
        commitButton.setOnClickListener(this);
        findView(R.id.close).setOnClickListener(v -> {
            onCloseClicked(v);
        });

        initList();
    }

    private void onCloseClicked(View view) {

        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_outrequest;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Sets the flag on that one item and leaves the other items' flags as they are; -1 changes no
     * flags and only refreshes an existing adapter.
     */
    public void setSelectedPosition(int position) {
        if (position != -1) {
            this.items.get(position).setSelected(true);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
