/*
 * Lists playback speed options and marks the selected one with a check icon. Row backgrounds
 * depend on position: the last row gets the bottom-rounded style and no divider, the first gets
 * the top-rounded style, and the rest get the plain style. A tap notifies the listener with the
 * speed string, clears every selection, marks the tapped entry and refreshes the rows.
 */
package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.SpeedBean;

import java.util.List;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder> {
    private List<SpeedBean> speeds;
    private Context context;
    private OnSpeedSelectedListener listener;

    public SpeedAdapter(Context context, List<SpeedBean> speeds) {
        this.speeds = speeds;
        this.context = context;
    }

    @Override
    public SpeedAdapter.SpeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed_setting, parent, false);
        return new SpeedAdapter.SpeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeedViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof SpeedViewHolder) {
            final SpeedBean speed = speeds.get(position);
            // The check icon mirrors the bean's own selected flag, so selection state lives in the
            // SpeedBean objects and not in the adapter.
            holder.checkIcon.setVisibility(speed.isSelected() ? View.VISIBLE : View.GONE);
            holder.speedText.setText(speed.getSpeed());
            // The last-row test comes first, so in a one-item list position 0 gets the
            // bottom-rounded background and no divider.
            if (speeds.size() > 0 && position == speeds.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
                holder.container.setBackgroundResource(R.drawable.selector_bg_speed_setting_bottom_radius_16dp);
            } else if (position == 0) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.selector_bg_speed_setting_top_radius_16dp);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.selector_bg_speed_setting);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the selection flags change, so it sees the old
                    // selection if it reads the list.
                    if (listener != null) {
                        listener.onSpeedSelected(speed.getSpeed());
                    }

                    // clearSelection already refreshes every row. notifyItemChanged then rebinds
                    // the tapped row, using the position captured at bind time.
                    clearSelection();
                    speed.setSelected(true);
                    notifyItemChanged(position);
                }
            });
        }
    }

    public static class SpeedViewHolder extends RecyclerView.ViewHolder {


        TextView speedText;
        ImageView checkIcon;
        View lineView;

        LinearLayout container;

        public SpeedViewHolder(View view) {
            super(view);
            speedText = view.findViewById(R.id.tv_name);
            checkIcon = view.findViewById(R.id.iv_selected);
            lineView = view.findViewById(R.id.line);
            container = view.findViewById(R.id.ll_speed);
        }
    }

    /**
     * Resets every bean and refreshes the whole list. It is public, so callers can also clear the
     * selection from outside.
     */
    public void clearSelection() {
        for (SpeedBean speed : speeds) {
            speed.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public interface OnSpeedSelectedListener {
        /**
         * Receives the speed text exactly as getSpeed() returns it.
         */
        void onSpeedSelected(String name);
    }

    public void setListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return speeds.size();
    }
}
