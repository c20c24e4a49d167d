/*
 * Turns a list of RealTimeLanguageEntity into rows of m1_select_language_item_layout. Each row
 * shows the source abbreviation, and when getIsTranslate() is true also the target abbreviation
 * and a translate icon. A row's selection flag drives both a tick icon and the selected state of
 * its text and icon views. The last row swaps its separator for a bottom divider. A tap is passed
 * to the listener set with setSelectListener, and the adapter itself never changes the selection.
 */
package com.elsavia.tjapp.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageEntity;
import com.zalnora.x5web.R;

import java.util.List;

public class SelectM1LanAdapter extends RecyclerView.Adapter<SelectM1LanAdapter.SelectViewHolder> {

    /**
     * Must not be null, because getItemCount reads its size without a check.
     */
    private List<RealTimeLanguageEntity> entities;

    private OnM1LanSelectListener selectListener;

    private Context context;

    public SelectM1LanAdapter(Context context, List<RealTimeLanguageEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, final int position) {
        RealTimeLanguageEntity entity = entities.get(position);

        boolean isTranslate = entity.getIsTranslate();
        holder.targetText.setVisibility(isTranslate ? View.VISIBLE : View.GONE);
        holder.translateIcon.setVisibility(isTranslate ? View.VISIBLE : View.GONE);

        holder.sourceText.setText(entity.getSourceCnAbbr());
        if (isTranslate) {
            holder.targetText.setText(entity.getTargetCnAbbr());
        }else {
            holder.targetText.setText("");
        }

        // GONE collapses the tick's space on unselected rows, so those rows lay out without it.
        holder.selectedIcon.setVisibility(entity.isSelectBtn() ? View.VISIBLE : View.GONE);

        // Setting the selected state lets any state-dependent colours or drawables on these three
        // views restyle the chosen row along with the tick.
        holder.sourceText.setSelected(entity.isSelectBtn());
        holder.translateIcon.setSelected(entity.isSelectBtn());
        holder.targetText.setSelected(entity.isSelectBtn());

        // Captures the position and entity of this bind, which is what the listener receives on
        // tap.
        holder.itemLayout.setOnClickListener(v -> onItemClick(position, entity, v));

        // Both branches set both views because holders are recycled; with 3 entries, position 2
        // hides the separator and shows the bottom divider, while positions 0 and 1 do the
        // reverse.
        if ((position == entities.size()-1)){
            holder.separator.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }else {
            holder.separator.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * A tap is dropped when no listener has been set.
     */
    private void onItemClick(int position, RealTimeLanguageEntity item, View v) {
        if (selectListener != null) {
            selectListener.onLanguageSelected(position, item);
        }
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m1_select_language_item_layout, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    public void setSelectListener(OnM1LanSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        private TextView sourceText;
        private TextView targetText;
        private ImageView translateIcon;
        private ImageView selectedIcon;

        private LinearLayout itemLayout;
        private View separator;
        private View bottomDivider;


        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            sourceText = itemView.findViewById(R.id.source_lan_text);
            targetText = itemView.findViewById(R.id.target_lan_text);
            translateIcon = itemView.findViewById(R.id.translate_icon_image);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            itemLayout = itemView.findViewById(R.id.ll_item);
            separator = itemView.findViewById(R.id.cl_top);
            bottomDivider = itemView.findViewById(R.id.cl_bottom);
        }
    }

    public interface OnM1LanSelectListener {
        void onLanguageSelected(int position, RealTimeLanguageEntity entity);
    }
}
