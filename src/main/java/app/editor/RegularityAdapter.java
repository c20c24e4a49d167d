/*
 * Lists regularity results in a RecyclerView between a supplied header view and an inflated
 * footer. Each result's text is shown either as stored or, in rich-text mode, rebuilt from JSON
 * edit operations with the deleted pieces struck through. Four flags set through the setters
 * decide the text mode and whether the speaker-and-time row appears. Each setter forces a full
 * rebind, since the flags are read only in onBindViewHolder. setHeaderView must be called before
 * the list is first laid out, because the header holder is built from that view.
 */
package app.editor;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.elsavia.tjapp.audio.ExportDetailHeaderView;
import com.elsavia.tjapp.entity.RegularityOperation;
import com.elsavia.tjapp.entity.RegularityResult;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * 口语化适配器
 */
public class RegularityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据
    private List<RegularityResult.RegularityDTO.ResultDTO> regularityItems;
    /**
     * A single Gson instance is reused for every rich-text bind.
     */
    private final Gson gson;
    //头部视图
    private ExportDetailHeaderView headerView;
    //属性
    private boolean contentHidden = false;
    boolean richTextEnabled = false;
    private boolean showSpeaker = true;
    private boolean showTime = true;

    public RegularityAdapter(List<RegularityResult.RegularityDTO.ResultDTO> regularityItems) {
        this.regularityItems = regularityItems;
        gson = new Gson();
    }

    public void setHeaderView(ExportDetailHeaderView view) {
        this.headerView = view;
    }

    /**
     * 设置原文
     *
     * @param richTextEnabled
     */
    public void setRichTextEnabled(boolean richTextEnabled) {
        this.richTextEnabled = richTextEnabled;
        notifyDataSetChanged();
    }

    //设置折叠
    public void setContentHidden(boolean contentHidden) {
        this.contentHidden = contentHidden;
        notifyDataSetChanged();
    }

    //设置时间戳
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    //设置发言人
    public void setShowSpeaker(boolean showSpeaker) {
        this.showSpeaker = showSpeaker;
        notifyDataSetChanged();
    }
    //条目数量
    @Override
    public int getItemCount() {
        // An empty list yields only the header, with no footer.
        if (regularityItems.size() == 0) {
            return 1;
        }
        // With three results, the count is 5: position 0 is the header, positions 1 to 3 are items
        // and position 4 is the footer.
        return regularityItems.size() + 2;
    }
    //条目类型
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // The footer sits just past the last item; an empty list never reaches this position
        // because the count is then 1.
        if (position == regularityItems.size() + 1) {
            return 3;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header's content comes from outside, so nothing is bound here, and the footer
        // matches neither branch.
        if (holder instanceof HeaderViewHolder) {
            //顶部
        } else if (holder instanceof ItemViewHolder) {
            //列表数据
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Subtracting one skips the header row.
            RegularityResult.RegularityDTO.ResultDTO item = regularityItems.get(position - 1);
            String jsonValue = item.getContents();
            //是否显示原始数据
            if (richTextEnabled) {
                //解析逐字稿
                Type listType = new TypeToken<List<RegularityOperation>>() {
                }.getType();

                // The contents must hold a JSON array of operations; when Gson returns null, for
                // example for null contents, the empty list leaves the row with empty text.
                List<RegularityOperation> ops = gson.fromJson(jsonValue, listType);
                if (ops == null) { ops = Collections.emptyList(); }
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // For example, EQUAL "我们", DELETE "嗯", INSERT "今天" gives 我们嗯今天 with only 嗯
                    // struck through and greyed.
                    for (RegularityOperation op : ops) {
                        //删除情况下
                        switch (op.getOperation()) {
                            case "DELETE":
                                // The start and end are recorded so the spans cover only this
                                // piece, and EXCLUSIVE_EXCLUSIVE stops later appended text from
                                // widening them.
                                int start = ssb.length(); // 记录开始位置
                                ssb.append(op.getContent());
                                int end = ssb.length(); // 记录结束位置

                                ssb.setSpan(new android.text.style.StrikethroughSpan(), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#42000000")), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;

                            // EQUAL and INSERT text is added plain; any other operation string
                            // adds nothing.
                            case "EQUAL":
                            case "INSERT":
                                ssb.append(op.getContent());
                                break;
                        }
                    }
                    itemHolder.getContentView(itemHolder).setText(ssb);
            } else {
                //数据展示
                itemHolder.getContentView(itemHolder).setText(jsonValue);
            }
            //发言人时间数据处理
            if (!contentHidden) {
                //发言人数据
                if (showSpeaker) {
                    //判断数据是否为空
                    if (!TextUtils.isEmpty(item.getName())) {
                        itemHolder.getSpeakerView(itemHolder).setText(item.getName());
                    } else {
                        // An empty name falls back to the generic label 说话人.
                        itemHolder.getSpeakerView(itemHolder).setText("说话人");
                    }
                    itemHolder.getSpeakerView(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getSpeakerView(itemHolder).setVisibility(View.GONE);
                }
                //时间戳
                if (showTime) {
                    itemHolder.getTimeView(itemHolder).setText(DateTimeUtils.formatShortDuration(item.getTimeOffset()));
                    itemHolder.getTimeView(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getTimeView(itemHolder).setVisibility(View.GONE);
                }
                //显示
                if (!showSpeaker && !showTime) {
                    itemHolder.getSpeakerLayout(itemHolder).setVisibility(View.GONE);
                } else {
                    itemHolder.getSpeakerLayout(itemHolder).setVisibility(View.VISIBLE);
                }
            } else {
                // A hidden content mode removes the speaker-and-time row whatever the other flags
                // say, while the text itself still shows.
                itemHolder.getSpeakerLayout(itemHolder).setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据类型创建ViewHolder
        if (viewType == 0) {
            // 创建头部
            return (new HeaderViewHolder(headerView));
        }
        // The footer is inflated once per holder and never bound.
        if (viewType == 3) {
            // 创建底部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regularity_foot, parent, false);
            return (new FooterViewHolder(view));
        }
        // 创建中间条目
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_export_regularity, parent, false);
        // Every remaining type, which getItemViewType gives as 2, becomes a result row.
        return (new ItemViewHolder(view));
    }

    //头部数据
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * A null header view makes RecyclerView.ViewHolder throw, since its itemView may not be
         * null.
         */
        public HeaderViewHolder(ExportDetailHeaderView view) {
            super(view);

        }
    }

    //底部数据
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    //条目
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        //条目标题信息
        private RelativeLayout speakerLayout;
        private AppCompatTextView speakerView;
        private AppCompatTextView timeView;
        private AppCompatTextView contentView;

        public ItemViewHolder(View view) {
            super(view);
            //标题
            speakerLayout = view.findViewById(R.id.rl_speaker);

            speakerView = view.findViewById(R.id.tv_speaker);

            timeView = view.findViewById(R.id.tv_time);
            //内容
            contentView = view.findViewById(R.id.txt_detail_content);
        }

        static RelativeLayout getSpeakerLayout(ItemViewHolder itemViewHolder) {
            return itemViewHolder.speakerLayout;
        }

        static AppCompatTextView getContentView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.contentView;
        }

        static AppCompatTextView getSpeakerView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.speakerView;
        }

        static AppCompatTextView getTimeView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.timeView;
        }
    }

}
