/*
 * Lists the target languages of one TranslateSource, showing the shared source name next to each
 * target and a check icon on the entry marked as checked. Tapping an unchecked row reports its
 * position and TargetSelection, and tapping the checked row does nothing. The last row differs: it
 * shows a trailing empty view and hides the divider line.
 */
package com.elsavia.tjapp.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import app.editor.TargetSelection;
import app.editor.TranslateSource;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    List<TargetSelection> languages;
    String sourceName;
    OnLanguageClickListener listener;

    /**
     * The target list and source name are read once, so a later change to the TranslateSource only
     * shows if the list object itself is mutated and the adapter is notified.
     */
    public LanguageAdapter(TranslateSource translateSource) {
        languages = translateSource.getTarget();
        sourceName = translateSource.getSourceName();

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_trans_language, parent, false));
    }

    private void handleItemClick(int position, TargetSelection content, View v) {
        // The size check drops taps whose captured position is out of range, for example after the
        // list shrank without a rebind.
        if (listener != null && position < languages.size()) {
            // Reselecting the current language is a no-op, so the listener only hears about real
            // changes.
            if (content.isCheck()) {
                return;
            }
            listener.onLanguageSelected(position, content);
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        TargetSelection content = languages.get(position);
        holder.itemView.setOnClickListener(v -> handleItemClick(position, content, v));
        // Every row shows the same source name, and only the target name differs.
        holder.sourceView.setText(sourceName);
        holder.targetView.setText(content.getTargetName());
        if (content.isCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // On a 5-entry list only position 4 shows the bottom spacer.
        if (position == languages.size() - 1) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }
        // The same last-row test hides the divider, so the final entry has no line under it.
        if (position == languages.size() - 1) {
            holder.lineIcon.setVisibility(View.GONE);
        } else {
            holder.lineIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null target list yields an empty list rather than a crash.
        return languages == null ? 0 : languages.size();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView targetView;
        View emptyView;
        ImageView checkIcon;
        ImageView lineIcon;

        public LanguageViewHolder(View view) {
            super(view);
            sourceView = view.findViewById(R.id.tv_source);
            targetView = view.findViewById(R.id.tv_target);
            checkIcon = view.findViewById(R.id.ivChoose);
            lineIcon = view.findViewById(R.id.iv_line);
            emptyView = view.findViewById(R.id.view_empty);
        }
    }


    public void setOnItemClickListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageClickListener {
        void onLanguageSelected(int position, TargetSelection content);

    }
}
