/*
 * Turns a list of LanguageItemEntity into rows of select_lan_item_layout. Each row shows the
 * source language's full name, plus the target name and a translate icon when the entity has a
 * translation language. It also shows a selection tick, an exclusive label when enabled, and a
 * bottom divider under the last row. A tap goes through onItemClick to the listener set with
 * setSelectListener. The adapter never changes an entity's selection itself, so whoever handles
 * the callback must update the entities and notify the adapter before the tick moves.
 */
package com.elsavia.tjapp.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.zalnora.x5web.R;

import java.util.List;

public class SelectLanAdapter extends RecyclerView.Adapter<SelectLanAdapter.SelectViewHolder> {

    private List<LanguageItemEntity> entities;

    private OnLanSelectListener selectListener;

    private Context context;

    /**
     * The exclusive label needs both this flag and getExclusive() == 1; for example, exclusive 1
     * with the flag false leaves the label hidden.
     */
    private boolean showExclusive = false;

    public SelectLanAdapter(Context context, List<LanguageItemEntity> entities, boolean showExclusive) {
        this.context = context;
        this.entities = entities;
        this.showExclusive = showExclusive;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, final int position) {
        LanguageItemEntity entity = entities.get(position);

        // The target text and the translate icon share one visibility, so a one-way entry shows
        // only the source name.
        boolean isTranslate = entity.hasTranslateLanguage();
        holder.targetText.setVisibility(isTranslate ? View.VISIBLE : View.GONE);
        holder.translateIcon.setVisibility(isTranslate ? View.VISIBLE : View.GONE);

        holder.sourceText.setText(entity.getOriginal().getFullName());
        // The else branch clears the text because holders are recycled; without it a reused row
        // would keep an earlier row's target name.
        if (isTranslate) {
            holder.targetText.setText(entity.getTarget().getFullName());
        }else {
            holder.targetText.setText("");
        }

        // INVISIBLE rather than GONE keeps the tick's space reserved, so the row layout does not
        // shift when selection changes.
        holder.selectedIcon.setVisibility(entity.isSelectBtn() ? View.VISIBLE : View.INVISIBLE);

        // The lambda captures the position and entity of this bind, so the callback reports them
        // as of the last time this row was bound.
        holder.itemLayout.setOnClickListener(v -> onItemClick(position, entity, v));

        // Only the final row gets the divider; with 5 entries, only position 4 shows it.
        holder.bottomDivider.setVisibility(position == entities.size()-1 ? View.VISIBLE : View.GONE);

        if(entity.getExclusive() == 1 && showExclusive){
            holder.exclusiveText.setVisibility(View.VISIBLE);
        }else {
            holder.exclusiveText.setVisibility(View.GONE);
        }
    }

    /**
     * The view argument is ignored, and a tap does nothing when no listener has been set.
     */
    private void onItemClick(int position, LanguageItemEntity item, View v) {
        if (selectListener != null) {
            selectListener.onLanguageSelected(position, item);
        }
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_lan_item_layout, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        return entities == null ? 0 : entities.size();
    }


    public void setSelectListener(OnLanSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Looks up the row's child views once per inflated layout, so that binding does not repeat
     * findViewById.
     */
    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        private TextView sourceText;
        private TextView targetText;
        private ImageView translateIcon;
        private ImageView selectedIcon;

        private LinearLayout itemLayout;
        private View topDivider;
        private TextView exclusiveText;
        private View middleDivider;
        private View bottomDivider;

        private TextView hintText;
        private RelativeLayout languageRow;


        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            sourceText = itemView.findViewById(R.id.source_lan_text);
            targetText = itemView.findViewById(R.id.target_lan_text);
            translateIcon = itemView.findViewById(R.id.translate_icon_image);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            itemLayout = itemView.findViewById(R.id.ll_item);
            topDivider = itemView.findViewById(R.id.cl_top);
            exclusiveText = itemView.findViewById(R.id.tv_exclusive);
            middleDivider = itemView.findViewById(R.id.cl_middle);
            bottomDivider = itemView.findViewById(R.id.cl_bottom);

            hintText = itemView.findViewById(R.id.tv_hint);
            languageRow = itemView.findViewById(R.id.rl_language_row);
        }
    }

    /**
     * Gets the tapped row's index and its entity, and decides what selection change follows.
     */
    public interface OnLanSelectListener {
        void onLanguageSelected(int position, LanguageItemEntity entity);
    }
}
