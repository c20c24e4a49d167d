/*
 * Lists regularity results for export. Position 0 is the header view, each result takes one row in
 * order, and a footer row closes the list, except that an empty result list shows only the header.
 * Each row shows the result's contents either as plain text or, in diff mode, as a JSON list of
 * edit operations with deleted text struck through. The setters store a display flag and refresh
 * every row, and onBindViewHolder reads the flags on each bind. setHeaderView must be called
 * before the header row is created.
 */
package com.elsavia.tjapp.audio;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.RegularityOperation;
import com.elsavia.tjapp.entity.RegularityResult;
import com.elsavia.tjapp.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ExportRegularityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RegularityResult.RegularityDTO.ResultDTO> results;
    /**
     * A single parser, reused for every diff-mode bind.
     */
    private final Gson gson;
    private ExportDetailHeaderView headerView;
    private boolean detailsHidden = false;
    /**
     * When true, contents are parsed as JSON operations; when false, the same string is shown
     * verbatim.
     */
    boolean diffMode = false;
    private boolean showSpeakerName = true;
    private boolean showTime = true;

    public ExportRegularityAdapter(List<RegularityResult.RegularityDTO.ResultDTO> regularityResultDTOS) {
        results = regularityResultDTOS;
        gson = new Gson();
    }

    public void setHeaderView(ExportDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    public void setDiffMode(boolean mode) {
        this.diffMode = mode;
        notifyDataSetChanged();
    }

    public void setDetailsHidden(boolean hide) {
        detailsHidden = hide;
        notifyDataSetChanged();
    }

    public void setTimeVisible(boolean showTime) {
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    public void setSpeakerNameVisible(boolean showSpeakerName) {
        this.showSpeakerName = showSpeakerName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is the header, plus one row per result, plus the footer. For example, 3
        // results give 5 items: data at positions 1 to 3 and the footer at 4. An empty list gives
        // only the header, so no data or footer row is requested.
        if (results.size() == 0) {
            return 1;
        }
        return results.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is the footer at results.size() + 1. Every position between the header and the
        // footer maps to results.get(position - 1) in onBindViewHolder.
        if (position == 0) return 0;
        else if (position == results.size() + 1) return 3;
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows need no binding.
        if (holder instanceof HeaderViewHolder) {
            return;
        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            RegularityResult.RegularityDTO.ResultDTO pL = results.get(position - 1);
            String content = pL.getContents();
            if (diffMode) {
                Type listType = new TypeToken<List<RegularityOperation>>() {
                }.getType();
                // In diff mode, contents must be a JSON array of operations.
                List<RegularityOperation> operations = gson.fromJson(content, listType);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (RegularityOperation operation : operations) {
                    // INSERT and EQUAL text is appended plain, DELETE text is appended struck
                    // through and faded, and any other operation name is dropped. For example,
                    // EQUAL "ab", DELETE "c", INSERT "d" gives "abcd" with only "c" marked.
                    switch (operation.getOperation()) {
                        case "INSERT":
                        case "EQUAL":
                            builder.append(operation.getContent());
                            break;
                        case "DELETE":
                            // The spans cover exactly the text just appended, and
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from extending them.
                            int start = builder.length();
                            builder.append(operation.getContent());
                            int end = builder.length();
                            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                            builder.setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));
                            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
                dataViewHolder.contentText.setText(builder);
            } else {
                dataViewHolder.contentText.setText(content);
            }
            // Hiding details hides the whole container, and the name and time views are then left
            // as the recycled row had them.
            if (!detailsHidden) {
                if (showSpeakerName) {
                    if (!TextUtils.isEmpty(pL.getName())) {
                        dataViewHolder.speakerName.setText(pL.getName());
                    } else {
                        dataViewHolder.speakerName.setText("说话人");
                    }
                    dataViewHolder.speakerName.setVisibility(View.VISIBLE);
                } else {
                    dataViewHolder.speakerName.setVisibility(View.GONE);
                }
                if (showTime) {
                    dataViewHolder.timeText.setText(TimeUtils.formatTime(pL.getTimeOffset()));
                    dataViewHolder.timeText.setVisibility(View.VISIBLE);
                } else {
                    dataViewHolder.timeText.setVisibility(View.GONE);
                }
                // With both name and time off, the container is set to GONE so it takes no space.
                if (!showSpeakerName && !showTime) {
                    dataViewHolder.container.setVisibility(View.GONE);
                } else {
                    dataViewHolder.container.setVisibility(View.VISIBLE);
                }
            } else {
                dataViewHolder.container.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == 3) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.export_detail_textview_footer,
                    parent, false);
            return new FootViewHolder(footView);
        }

        // 段落
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.export_regularity_item,
                parent, false);
        return new DataViewHolder(view);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(ExportDetailHeaderView itemView) {
            super(itemView);
        }

    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private AppCompatTextView speakerName;
        private AppCompatTextView timeText;
        private AppCompatTextView contentText;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            // container refers to the view with id divider, and its visibility is what
            // onBindViewHolder toggles.
            container = itemView.findViewById(R.id.divider);
            speakerName = itemView.findViewById(R.id.speaker);
            timeText = itemView.findViewById(R.id.time);
            contentText = itemView.findViewById(R.id.content);
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View footView) {
            super(footView);
        }
    }

}
