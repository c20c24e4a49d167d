/*
 * Dialog that shows a single-choice list of SelectEntity rows in a vertical RecyclerView. onCreate
 * inflates the layout and builds the adapter with a listener that the dialog defines. A tap
 * travels from the row's click handler through the adapter to that listener, which clears every
 * entity's flag, marks the tapped one, stores its index and redraws the list. The dialog and
 * adapter hold the same list, so the selection lives on the entities themselves and the caller
 * sees it in its own list.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.SelectEntity;

import java.util.List;

public class CustomerServiceDialog extends Dialog {

    /**
     * Protected, so only this package or subclasses can create it; the list must be non-null
     * before onCreate, because reset and getItemCount iterate it.
     */
    protected CustomerServiceDialog(Context context, List<SelectEntity> list) {
        super(context);
        this.mContext = context;
        this.list = list;
    }


    public interface ItemClickListener {
        void onItem(int position);
    }

    private Context mContext;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private List<SelectEntity> list;

    /**
     * Index of the last tapped row; it stays 0 until the first tap.
     */
    private int selectPosition;


    private void reset() {
        for (SelectEntity selectEntity : list) {
            selectEntity.setSelect(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_service);
        recyclerView = findViewById(R.id.ry_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(list, new ItemClickListener() {
            @Override
            public void onItem(int position) {
                // Clearing all flags before setting one leaves exactly one row selected: with A
                // selected and B tapped, A is cleared, B is set and selectPosition becomes 1.
                reset();
                list.get(position).setSelect(true);
                selectPosition = position;
                // A full refresh is used because two rows change at once, the old selection and
                // the new one.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        private ItemClickListener listener;

        public List<SelectEntity> mList;

        public Adapter(List<SelectEntity> list, ItemClickListener listener) {
            this.mList = list;
            this.listener = listener;
        }


        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outtype, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // GONE removes the icon's space entirely; the text's selected state lets state-based
            // colors or backgrounds follow the choice.
            holder.selectIcon.setVisibility(mList.get(position).isSelect() ? View.VISIBLE : View.GONE);
            holder.nameView.setSelected(mList.get(position).isSelect());
            holder.nameView.setText(mList.get(position).getTxt());

            // The position is captured at bind time; the full refresh after each tap rebinds it.
            holder.itemLayout.setOnClickListener((v) -> {
                onItemClicked(position, v);
            });
        }

        /**
         * With a null listener, taps do nothing.
         */
        private void onItemClicked(int position, View v) {
            if (listener != null) {
                listener.onItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        public static class Holder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private ImageView selectIcon;
            private View itemLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_outtpye_name);
                selectIcon = itemView.findViewById(R.id.img_outtype_select);
                itemLayout = itemView.findViewById(R.id.ll_item);
            }
        }
    }
}
