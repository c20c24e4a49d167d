/*
 * Binds a list of HotWord entries into RecyclerView rows, each showing a keyword name, a flow of
 * tags, a delete button and a default marker, and passes taps to an OnHotWordClickListener as
 * adapter positions. A touch listener on each row stores where the finger went down in one shared
 * point. The long-click handler then hands that point to the listener, so the caller can place
 * something at the press location.
 */
package com.elsavia.tjapp.usercenter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.EllipsisFlowLayout;
import com.elsavia.tjapp.entity.HotWord;

import java.util.List;

public class HotWordListAdapter extends RecyclerView.Adapter<HotWordListAdapter.HotWordViewHolder> {

    /**
     * May be null; every click handler checks it before calling, so taps are ignored then.
     */
    private OnHotWordClickListener listener;
    /**
     * Held by reference, and getItemCount and onBindViewHolder read it directly, so the caller
     * must notify the adapter after changing this list.
     */
    private List<HotWord> hotWords;
    /**
     * One point shared by all rows, holding the raw screen coordinates of the latest ACTION_DOWN
     * on any row; a long click reads whatever it holds at that moment.
     */
    Point touchPoint = new Point();

    /**
     * 构造函数，获取数据集
     *
     * @param hotWords       数据集
     * @param onHotWordClickLister 监听事件
     */
    public HotWordListAdapter(List<HotWord> hotWords, OnHotWordClickListener onHotWordClickLister) {
        this.hotWords = hotWords;
        this.listener = onHotWordClickLister;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder holder, final int position) {
        HotWord hotWord = hotWords.get(position);
        List<String> keyWords = hotWord.getKeyWordReverseList();
        // Both branches set selection and icon visibility because a recycled holder keeps the
        // state of the row it showed before.
        if (hotWord.isDefaultKeyword()) {
            holder.itemLayout.setSelected(true);
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setSelected(false);
            holder.defaultIcon.setVisibility(View.GONE);
        }
        // Clears tags left from an earlier binding of this recycled holder; without it addTags
        // would append to the old tags.
        holder.tagFlowLayout.removeAllViews();
        holder.tagFlowLayout.setVisibility(View.VISIBLE);
        holder.keywordName.setText(hotWord.getKeywordName());
        holder.tagFlowLayout.addTags(keyWords, R.color.color_blue_4684ff_base, R.drawable.article_guide_tag_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {   // 点击条目
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Reads the position when the tap happens rather than using the bound
                    // position, which can be stale after items are inserted or removed without a
                    // rebind.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.keywordName.setOnClickListener(new View.OnClickListener() {   // 点击热词名称
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onKeywordClick(holder.getAdapterPosition());
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {   // 点击热词列表中的删除按钮
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press-down point is kept, so a long press reports where it started even
                // if the finger drifts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                // Returning false leaves the event unconsumed, so the row's own click and
                // long-click handling still run after the point is stored.
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onItemLongClick(holder.getAdapterPosition(),touchPoint);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotword, parent, false);
        return new HotWordViewHolder(view);
    }

    /**
     * 获取条目数
     */
    @Override
    public int getItemCount() {
        return hotWords.size();
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        EllipsisFlowLayout tagFlowLayout;
        TextView deleteButton;
        TextView keywordName;
        ConstraintLayout itemLayout;
        ImageView defaultIcon;

        /**
         * Looks up the child views once per holder, so binding does not search the view tree
         * again.
         */
        HotWordViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            tagFlowLayout = itemView.findViewById(R.id.fl_tag_select);
            deleteButton = itemView.findViewById(R.id.hotword_delete);
            keywordName = itemView.findViewById(R.id.hotword_name);
            defaultIcon = itemView.findViewById(R.id.iv_default_flag);
        }
    }

    /**
     * 监听接口
     */
    public interface OnHotWordClickListener {
        void onItemClick(int position); // 点击事件

        void onKeywordClick(int position); // 点击热词名称

        void onDeleteClick(int position); // 删除事件

        /**
         * point is the shared touchPoint instance, which later presses overwrite; copy it if it
         * must be kept.
         */
        void onItemLongClick(int position, Point point);
    }
}
