/*
 * Binds RealTimeLanguageEntity rows into layout_record_select_item. The source abbreviation always
 * shows, and the target abbreviation and transfer icon show only when the entity is marked for
 * translation. Each entity's isSelectBtn flag sets the row's pressed look. selectedPosition holds
 * the row whose flag a click clears before the new position is stored and passed to the listener.
 */
package com.elsavia.tjapp.bl.record.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageEntity;

import java.util.List;

public class RealTimeLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at 0, as nothing assigns it before the first click, so that click clears the flag of
     * row 0; -1 makes bind leave pressed states alone.
     */
    private int selectedPosition;
    private List<RealTimeLanguageEntity> entities;
    private RealTimeItemClickListener listener;

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RealTimeLanguageEntity languageItemEntity = entities.get(i);
        RealTimeLanguageAdapter.ViewHolder holder = (RealTimeLanguageAdapter.ViewHolder) viewHolder;
        final boolean hasTranslateLanguge = languageItemEntity.getIsTranslate();
        holder.targetText.setVisibility(hasTranslateLanguge ? View.VISIBLE : View.GONE);
        holder.checkIcon.setVisibility(hasTranslateLanguge ? View.VISIBLE : View.GONE);
        // The layout's iv_new_tag and textExclusive views are always hidden for real-time rows.
        holder.selectIcon.setVisibility(View.GONE);
        holder.sourceText.setText(languageItemEntity.getSourceCnAbbr());
        if (hasTranslateLanguge) {
            holder.targetText.setText(languageItemEntity.getTargetCnAbbr());
        } else {
            // Cleared so a recycled row does not keep an old target.
            holder.targetText.setText("");
        }
        holder.tagText.setVisibility(View.GONE);

        if (selectedPosition == -1) return;
        // Pressed is set both ways so a recycled row loses the look of the item it showed before.
        if (languageItemEntity.isSelectBtn()) {
            holder.sourceText.setPressed(true);
            holder.checkIcon.setPressed(true);
            holder.targetText.setPressed(true);
        } else {
            holder.sourceText.setPressed(false);
            holder.checkIcon.setPressed(false);
            holder.targetText.setPressed(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RealTimeLanguageAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_record_select_item, viewGroup, false), listener);
    }

    public interface RealTimeItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sourceText;
        private TextView tagText;
        private ImageView checkIcon;
        private TextView targetText;
        private RelativeLayout itemLayout;
        private ImageView selectIcon;
        private RealTimeItemClickListener listener;

        public ViewHolder(View view, RealTimeItemClickListener listener) {
            super(view);
            this.listener = listener;
            sourceText = view.findViewById(R.id.text);
            tagText = view.findViewById(R.id.textExclusive);
            checkIcon = view.findViewById(R.id.btnTransfer);
            targetText = view.findViewById(R.id.textRight);
            itemLayout = view.findViewById(R.id.rl_item);
            selectIcon = view.findViewById(R.id.iv_new_tag);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_item) {
                // Requires selectedPosition to index an entry of entities; the old flag is cleared
                // and its row rebound before selectedPosition is overwritten, since afterwards the
                // old index is gone.
                entities.get(selectedPosition).setSelectBtn(false);
                notifyItemChanged(selectedPosition);
                selectedPosition = getAdapterPosition();
                // The clicked row is pressed at once; its entity's flag is not set here.
                sourceText.setPressed(true);
                checkIcon.setPressed(true);
                targetText.setPressed(true);
                if (listener != null) {
                    listener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }
}
