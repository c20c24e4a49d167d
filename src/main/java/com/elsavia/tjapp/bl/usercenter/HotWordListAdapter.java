/*
 * Binds each hot word to a card showing its name, its keywords as tags and a default marker, and
 * forwards taps, name taps, keyword-button taps and long presses to a HotWordClickListener by
 * adapter position. A touch listener records the raw touch-down point in a field shared by all
 * rows, and the long-press handler passes that point on so the menu opens where the finger was.
 */
package com.elsavia.tjapp.bl.usercenter;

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

// RecyclerView适配器
public class HotWordListAdapter extends RecyclerView.Adapter<HotWordListAdapter.HotWordViewHolder> {
    /**
     * The same list instance the activity mutates, so getItemCount and binding always read its
     * current contents.
     */
    private List<HotWord> hotWords;
    private HotWordClickListener listener;
    /**
     * One point reused by every row and overwritten on each touch-down; listeners receive this
     * object, not a copy.
     */
    Point touchPoint = new Point();

    public HotWordListAdapter(List<HotWord> hotWords, HotWordClickListener listener) {
        this.hotWords = hotWords;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder holder, int position) {
        HotWord word = hotWords.get(position);
        // Keywords are read in the order getKeyWordReverseList returns them.
        List<String> keywords=word.getKeyWordReverseList();
        // Both branches set the selected state and icon, because a recycled holder may still show
        // the previous row's marker.
        if(word.isDefaultKeyword()){
            holder.container.setSelected(true);
            holder.defaultIcon.setVisibility(View.VISIBLE);
        }else{
            holder.container.setSelected(false);
            holder.defaultIcon.setVisibility(View.GONE);
        }
        // Old tag views are removed before setTags, so a reused holder does not keep tags from
        // another row.
        holder.keyWordFlowLayout.removeAllViews();
        holder.keyWordFlowLayout.setVisibility(View.VISIBLE);
        holder.nameText.setText(word.getKeywordName());
        holder.keyWordFlowLayout.setTags(keywords, R.color.color_d9d9d9, 2131231772);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the position is current even if
                    // rows moved after binding.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRenameClick(holder.getAdapterPosition());
                }
            }
        });
        holder.keyWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeyWordClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the position only on ACTION_DOWN and returns false, so normal click and
                // long-click handling still run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 处理长按事件
                if (listener != null) {
                    // Passes the position at the time of the press and the shared touch point.
                    // Returning true stops a normal click from also firing.
                    listener.onItemLongClick(holder.getAdapterPosition(), touchPoint);
                }
                return true;
            }
        });

    }

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // attaches the view itself.
        View view = inflater.inflate(2131493316, parent, false);
        return new HotWordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hotWords.size();
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        EllipsisFlowLayout keyWordFlowLayout;
        TextView nameText;
        TextView keyWordButton;
        ConstraintLayout container;
        ImageView defaultIcon;

        HotWordViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root_container);
            keyWordFlowLayout = itemView.findViewById(R.id.phrase_tag);
            keyWordButton = itemView.findViewById(R.id.tv_enter_purify);
            nameText = itemView.findViewById(R.id.tv_phrase_name);
            defaultIcon = itemView.findViewById(R.id.iv_default_phrase_select);
        }
    }

    /**
     * Every callback receives an adapter position that the receiver resolves against the shared
     * list.
     */
    public interface HotWordClickListener {
        void onItemClick(int position);

        void onRenameClick(int position);

        void onItemLongClick(int position, Point touchPoint);

        void onKeyWordClick(int position);
    }
}
