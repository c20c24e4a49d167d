/*
 * Shows a list of SupportedLanguageEntity rows with the source name, an optional tag, a beta label
 * and a check icon for the entity whose select flag is set. Selection lives in two places that
 * must agree. Each entity's isSelectBtn flag drives the icon and selected state at bind time,
 * while selectedPosition remembers which row to clear on the next click. A row click clears the
 * old flag, rebinds that row, stores the new adapter position and hands it to the listener.
 */
package com.elsavia.tjapp.bl.record.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;

import java.util.List;

import com.elsavia.tjapp.utils.system.StringUtils2;

public class AudioSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SupportedLanguageEntity> entities;
    private OnItemClickListener listener;
    /**
     * -1 means no row is selected yet; while it stays -1, bind skips the selected-state step and a
     * click has no old row to clear.
     */
    private int selectedPosition = -1;
    private boolean showTag;

    /**
     * i is the starting selected position; pass -1 when none is selected, since any other value is
     * used as an index into list on the first click.
     */
    public AudioSelectAdapter(List<SupportedLanguageEntity> list, int i, OnItemClickListener listener, boolean showTag) {
        this.entities = list;
        this.selectedPosition = i;
        this.listener = listener;
        this.showTag = showTag;
    }

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SupportedLanguageEntity entity = entities.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.sourceText.setText(entity.getSource());
        // The tag shows only when showTag is true and the tag is not blank; the text is also
        // cleared so a recycled row keeps no old tag.
        if (StringUtils2.isBlank(entity.getTag()) || !showTag) {
            viewHolder.tagText.setVisibility(View.GONE);
            viewHolder.tagText.setText("");
        } else {
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setText(entity.getTag());
        }
        // Any non-null beta tag, even an empty one, makes the label visible; its text is not set
        // here.
        if (entity.getBetaTag() == null) {
            viewHolder.betaTagView.setVisibility(View.GONE);
        } else {
            viewHolder.betaTagView.setVisibility(View.VISIBLE);
        }
        viewHolder.selectIcon.setVisibility(entity.isSelectBtn() ? View.VISIBLE : View.GONE);
        // Only the last row shows the bottom line: with 5 entries, position 4 gets VISIBLE and
        // positions 0 to 3 get GONE.
        viewHolder.bottomLine.setVisibility(position != entities.size() - 1 ? View.GONE : View.VISIBLE);

        if (selectedPosition != -1) {
            viewHolder.sourceText.setSelected(entity.isSelectBtn());
            viewHolder.checkIcon.setSelected(entity.isSelectBtn());
            viewHolder.targetText.setSelected(entity.isSelectBtn());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_a1_record_select_item, parent, false), listener);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Non-static so it can read entities and selectedPosition and call notifyItemChanged on the
     * enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sourceText;
        private TextView tagText;
        private ImageView checkIcon;
        private TextView targetText;
        private LinearLayout itemLayout;
        private OnItemClickListener listener;
        private TextView betaTagView;
        private ImageView selectIcon;
        private View bottomLine;

        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            sourceText = view.findViewById(R.id.text);
            tagText = view.findViewById(R.id.textExclusive);
            checkIcon = view.findViewById(R.id.btnTransfer);
            targetText = view.findViewById(R.id.textRight);
            selectIcon = view.findViewById(R.id.img_areatype_select);
            betaTagView = view.findViewById(R.id.txt_beta);
            itemLayout = view.findViewById(R.id.ll_item);
            bottomLine = view.findViewById(R.id.view_bottom_h);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_item) {
                // Clear the previously selected item before reporting the new click
                if (selectedPosition != -1) {
                    entities.get(selectedPosition).setSelectBtn(false);
                    notifyItemChanged(selectedPosition);
                }
                // This must come after the clear above, which still needs the old index; the
                // clicked entity's flag is left as it is, and the press shows through setPressed
                // until the row is next bound.
                selectedPosition = getAdapterPosition();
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
