/*
 * Fills a RecyclerView with sex option strings, using the same item layout of label, check image
 * and divider. Each holder is created with the adapter's click listener, and binding sets the
 * label, hides the divider only on the final row, and marks the check image on the row equal to
 * selectedIndex. Clicking a row reports the view and its adapter position through
 * OnItemClickListener, if a listener is present.
 */
package com.elsavia.tjapp.bl.profile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PopWindowProfileSexAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> sexes;

    /**
     * -1 stands for no choice; binding then returns early and does not touch the check image, so a
     * recycled row keeps its earlier selected state.
     */
    private int selectedIndex;

    private PopWindowProfileSexAdaper.OnItemClickListener listener;



    @Override
    public int getItemCount() {
        // A null list gives zero items.
        if(sexes!=null){
            return sexes.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopWindowProfileSexAdaper.ViewHolder itemHolder = (PopWindowProfileSexAdaper.ViewHolder) holder;
        itemHolder.title.setText(sexes.get(position));

        // Example: with 2 options, only position 1 hides its divider; position 0 shows it, set
        // explicitly because the holder may have been the last row before.
        if(getItemCount() - 1 == position){
            itemHolder.divider.setVisibility(View.GONE);
        }else{
            itemHolder.divider.setVisibility(View.VISIBLE);
        }

        if(selectedIndex == -1){
            return;
        }
        // Every other bound row is explicitly cleared, so only one check image is marked on
        // screen.
        if(selectedIndex == position){
            itemHolder.check.setSelected(true);
        }else{
            itemHolder.check.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_pop_item,parent,false);
        PopWindowProfileSexAdaper.ViewHolder holder = new PopWindowProfileSexAdaper.ViewHolder(view,listener);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView title;
        private ImageView check;
        private OnItemClickListener listener;
        private View divider;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            title = (TextView) itemView.findViewById(R.id.text);
            check = (ImageView) itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.mLine);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The position may be NO_POSITION (-1) if the row was removed while the tap was
                // pending.
                listener.onItemClick(v,getAdapterPosition());
            }

        }
    }

    public static interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
