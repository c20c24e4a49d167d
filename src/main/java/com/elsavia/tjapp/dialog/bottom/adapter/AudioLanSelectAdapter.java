/*
 * Lists LanguageEntity items, showing each name, a selected style and a check icon for checked
 * entries, and a divider whose position depends on whether the row is last. A tap goes through
 * isFastClick, which drops it if it comes less than 500 ms after the previous tap, and otherwise
 * reports the position to the listener set with setListener. When no listener is set, taps do
 * nothing.
 */
package com.elsavia.tjapp.dialog.bottom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.LanguageEntity;

import java.util.List;

public class AudioLanSelectAdapter extends RecyclerView.Adapter<AudioLanSelectAdapter.ViewHolder> {

    private List<LanguageEntity> languages;
    private OnLanguageSelectListener selectListener;
    private long lastClickTime = 0;
    private Context context;

    public AudioLanSelectAdapter(Context context, List<LanguageEntity> languages) {

        this.languages = languages;
        this.context = context;
    }

    private void onItemClick(int adapterPosition, View itemView) {
        if (isFastClick()) {
            return;
        }
        if (selectListener != null) {
            selectListener.onLanguageSelected(adapterPosition);
        }
    }

    /**
     * Compares the current time with the last tap and updates the stored time on every call, so in
     * a run of taps 400 ms apart, every tap after the first is rejected. A difference of zero or
     * less, such as after the clock moves back, counts as not fast.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int position);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {


        LanguageEntity entity = languages.get(position);

        // Null entries are skipped, so none of the holder's views or its click handler are updated
        // for them.
        if (entity != null) {
            holder.nameText.setText(entity.getSn());
            holder.nameText.setSelected(entity.isChecked());
            holder.checkIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
            // The last row shows the bottom divider instead of the top one; every other row shows
            // only the top one.
            holder.topDivider.setVisibility(position == languages.size() - 1 ? View.GONE : View.VISIBLE);
            holder.bottomDivider.setVisibility(position != languages.size() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_language_select, parent, false));
    }

    @Override
    public int getItemCount() {
        return languages != null ? languages.size() : 0;
    }

    public void setListener(OnLanguageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
        private View topDivider;
        private View bottomDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.checked);
            topDivider = itemView.findViewById(R.id.topview);
            bottomDivider = itemView.findViewById(R.id.centerview);
        }
    }

}
