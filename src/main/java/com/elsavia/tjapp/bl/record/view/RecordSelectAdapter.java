/*
 * Binds LanguageItemEntity rows into the same layout_record_select_item used for real-time
 * languages. Each row shows the original language's full name, the target's full name and the
 * transfer icon when a translation language exists, a new icon and an exclusive tag. Pressed state
 * follows each entity's isSelectBtn flag. A click clears the flag at selectedPosition, rebinds
 * that row, stores the new position and reports it to the listener.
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

import com.elsavia.tjapp.entity.response.LanguageItemEntity;

import java.util.List;

public class RecordSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LanguageItemEntity> entities;
    private RecordItemClickListener listener;
    /**
     * Defaults to 0 until a click stores a position; -1 stops bind from touching pressed states.
     */
    private int selectedPosition;
    /**
     * Must be true, along with getExclusive() == 1, for the exclusive tag to show.
     */
    private boolean showExclusive = false;

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LanguageItemEntity languageItemEntity = entities.get(i);
        RecordSelectAdapter.ViewHolder holder = (RecordSelectAdapter.ViewHolder) viewHolder;
        final boolean hasTranslateLanguge = languageItemEntity.hasTranslateLanguage();
        holder.targetText.setVisibility(hasTranslateLanguge ? View.VISIBLE : View.GONE);
        holder.checkIcon.setVisibility(hasTranslateLanguge ? View.VISIBLE : View.GONE);
        holder.newIcon.setVisibility(languageItemEntity.isNew() ? View.VISIBLE : View.GONE);
        // getTarget() is only read when a translation language exists; the original name is set in
        // both branches, and otherwise the target text is cleared so a recycled row keeps none.
        if (hasTranslateLanguge) {
            holder.sourceText.setText(languageItemEntity.getOriginal().getFullName());
            holder.targetText.setText(languageItemEntity.getTarget().getFullName());
        } else {
            holder.sourceText.setText(languageItemEntity.getOriginal().getFullName());
            holder.targetText.setText("");
        }
        if (languageItemEntity.getExclusive() == 1 && showExclusive) {
            holder.exclusiveTag.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveTag.setVisibility(View.GONE);
        }

        if (selectedPosition == -1) return;
        // Pressed is set or cleared on every bind, so a recycled row never keeps another item's
        // look.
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
        return new RecordSelectAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_record_select_item, viewGroup, false), listener);
    }

    public interface RecordItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sourceText;
        private TextView exclusiveTag;
        private ImageView checkIcon;
        private TextView targetText;
        private RelativeLayout itemLayout;
        private RecordItemClickListener listener;
        private ImageView newIcon;

        public ViewHolder(View view, RecordItemClickListener listener) {
            super(view);
            this.listener = listener;
            sourceText = view.findViewById(R.id.text);
            exclusiveTag = view.findViewById(R.id.textExclusive);
            checkIcon = view.findViewById(R.id.btnTransfer);
            targetText = view.findViewById(R.id.textRight);
            itemLayout = view.findViewById(R.id.rl_item);
            // Here iv_new_tag serves as the new-language icon.
            newIcon = view.findViewById(R.id.iv_new_tag);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_item) {
                // selectedPosition must be a valid index of entities; it is read for the clear and
                // rebind before being replaced by the clicked position.
                entities.get(selectedPosition).setSelectBtn(false);
                notifyItemChanged(selectedPosition);
                selectedPosition = getAdapterPosition();
                // The press shows on the clicked row immediately; the clicked entity's flag is not
                // changed here.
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
