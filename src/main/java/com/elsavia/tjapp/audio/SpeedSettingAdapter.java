/*
 * Shows SpeedBean rows with the speed text and a check icon on the selected row. Row backgrounds
 * differ for the first, middle and last rows, and the last row hides its divider. Tapping a row
 * passes its speed string to the listener, unselects every bean, marks the tapped one as selected
 * and refreshes the list. Selection state lives in the SpeedBean objects, which the adapter
 * changes in place.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.SpeedBean;
import com.zalnora.x5web.R;

import java.util.List;

public class SpeedSettingAdapter extends RecyclerView.Adapter<SpeedSettingAdapter.SpeedSettingViewHolder> {

    private List<SpeedBean> speeds;
    private Context context;

    public SpeedSettingAdapter(Context context, List<SpeedBean> speeds) {
        this.speeds = speeds;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SpeedSettingViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof SpeedSettingViewHolder) {
            SpeedBean speed = speeds.get(position);
            holder.selectedIcon.setVisibility(speed.isSelected() ? View.VISIBLE : View.GONE);
            holder.speedText.setText(speed.getSpeed());
            // The last-row check comes first, so a one-item list gets the last-row style at
            // position 0. With three items, position 0 is first, 1 is middle and 2 is last.
            if (speeds.size() > 0 && position == speeds.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.container.setBackgroundResource(2131233379);
            } else if (position == 0) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(2131233380);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(2131233378);
            }
            // The listener is called before the selection changes. The tapped bean is then set
            // after all beans are cleared, so exactly one bean is selected.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSpeedSelected(speed.getSpeed());
                    }
                    clearSelection();
                    speed.setSelected(true);
                    notifyItemChanged(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public SpeedSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeedSettingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_speed_setting, parent, false));
    }

    /**
     * Unselects every bean and refreshes the whole list; on an empty list it only notifies.
     */
    public void clearSelection() {
        for (SpeedBean s : speeds) {
            s.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return speeds.size();
    }

    public static class SpeedSettingViewHolder extends RecyclerView.ViewHolder {
        TextView speedText;
        ImageView selectedIcon;
        View divider;
        LinearLayout container;

        public SpeedSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.tv_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            divider = itemView.findViewById(R.id.line);
            container = itemView.findViewById(R.id.ll_speed);
        }
    }

    /**
     * Optional; taps still update the selection when it is null.
     */
    private SpeedSelectListener listener;

    public void setListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(String speed);
    }
}
