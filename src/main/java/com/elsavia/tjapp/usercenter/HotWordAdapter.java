/*
 * Shows a list of HotWord entries in a RecyclerView, one row each, with the entry's name, its
 * keywords drawn as tags in an EllipsisFlowLayout, and a highlight and icon on the default entry.
 * Taps on the row, the name and the edit view, and long presses, go to a HotWordListener as the
 * row's current adapter position. Each row's touch listener writes the raw screen point of every
 * press into the shared touchPoint, and the long-press handler then passes that point along.
 */
package com.elsavia.tjapp.usercenter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.EllipsisFlowLayout;
import com.elsavia.tjapp.entity.HotWord;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {

    private List<HotWord> hotWords;
    private HotWordListener listener;

    /**
     * One Point shared by every row and handed out by reference, so it holds the raw screen
     * coordinates of the latest press on any row and changes again on the next press.
     */
    Point touchPoint = new Point();

    public HotWordAdapter(List<HotWord> hotWordList,HotWordListener listener) {
        this.hotWords = hotWordList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HotWordViewHolder holder, int position) {
        HotWord hotWord = hotWords.get(position);
        List<String> keyWord = hotWord.getKeyWordReverseList();


        // Rows are recycled, so both the selected state and the icon are set in each branch;
        // otherwise a reused row could keep the previous entry's highlight.
        if(hotWord.isDefaultKeyword()){
            holder.rootLayout.setSelected(true);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.rootLayout.setSelected(false);
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Drops the tag views from a previous binding of this recycled row before the new keywords
        // are added.
        holder.flowLayout.removeAllViews();
        holder.flowLayout.setVisibility(View.VISIBLE);
        holder.nameView.setText(hotWord.getKeywordName());
        //使用流式布局，将关键字展示出来
        holder.flowLayout.setTags(keyWord,R.color.color_e6000000,R.drawable.hotlist_word_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after items move; during a layout change RecyclerView can
                    // report NO_POSITION (-1).
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onNameClick(holder.getAdapterPosition());
                }
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEditClick(holder.getAdapterPosition());
                }
            }
        });

        //获取用户点击ItemView的坐标
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is recorded, so the point is where the finger first went down,
                // not where it moved to.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still get the gesture.
                return false;
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null){
                    listener.onItemLongClick(holder.getAdapterPosition(),touchPoint);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire on release.
                return true;
            }
        });

    }

    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_word_list, viewGroup, false);
        HotWordViewHolder holder = new HotWordViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference from the constructor, so it must be non-null, and callers
        // that change it must notify the adapter.
        return hotWords.size();
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        EllipsisFlowLayout flowLayout;
        TextView editView;
        TextView nameView;
        ImageView selectIcon;

        HotWordViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root);
            flowLayout = view.findViewById(R.id.flow_keyword);
            editView = view.findViewById(R.id.tv_edit);
            nameView = view.findViewById(R.id.tv_name);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }

    /**
     * Each callback gets the adapter position read at event time; the long-press one also gets the
     * shared touchPoint.
     */
    public interface HotWordListener{
        void onItemClick(int pos);
        void onItemLongClick(int pos, Point point);
        void onEditClick(int pos);
        void onNameClick(int pos);
    }


}
