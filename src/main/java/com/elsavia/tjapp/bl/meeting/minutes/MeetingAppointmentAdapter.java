/*
 * Shows meeting appointment rows, each with a colored status badge, a time range, the row's
 * getLocalPmi text and an optional action label, plus a placeholder for an empty list or a
 * logged-out account and an optional end-of-list footer. getItemCount and getItemViewType together
 * set the layout: being logged out overrides everything, an empty or null list gives one
 * placeholder slot, and showFooter adds one slot after the rows. onCreateViewHolder inflates one
 * data-binding layout per view type, and onBindViewHolder routes each holder to its own bind
 * method. Taps, long presses and action-label taps go to one OnAppointmentActionListener along
 * with the adapter position.
 */
package com.elsavia.tjapp.bl.meeting.minutes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import app.databinding.ErrorViewEmptyAppointBindingImpl;
import app.databinding.NoResultBinding;
import app.databinding.MinutesBinding;
import app.databinding.FooterBinding;
import app.databinding.MinutesTitleBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.MeetingAppointmentRowEntity;
import app.editor.DebouncedClickListener;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.view.slidelayout.SlideLayoutHelper;

import java.util.List;

public class MeetingAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SlideLayoutHelper slideHelper;

    // 数据源
    private List<MeetingAppointmentRowEntity.RowsBean> rows;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; a code
     * matching none of its branches falls through to the empty placeholder.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;
    private final int viewTypeLoginOut = 2;
    private final int viewTypeTitle = 3;
    private final int viewTypeFooter = 4;

    // 监听器接口
    private OnAppointmentActionListener listener;
    /**
     * 0 selects the pending-schedule wording in both placeholders. In the logged-out hint any
     * other value selects the history wording; the empty view uses it only for 1 and keeps its
     * inflated text otherwise.
     */
    private int type;

    /**
     * Read only by TitleViewHolder to decide which heading a title row shows.
     */
    private int newMeetingCount = 0;
    private int historyMeetingCount = 0;
    /**
     * Final value is decided in setShowFooter; when true, getItemCount adds one slot and
     * getItemViewType maps position rows.size() to the footer.
     */
    private boolean showFooter = false;

    // 接口定义
    public interface OnAppointmentActionListener {
        /**
         * Gets the whole row view along with its position; the other row callbacks get only the
         * position.
         */
        void onItemClick(View view, int position);

        void onReviewClick(int position);

        void onItemLongClick(int position);

        void onLoginOutClick(View view);
    }

    /**
     * The list is kept by reference, so updateRows later clears and refills this same caller-owned
     * list.
     */
    public MeetingAppointmentAdapter(List<MeetingAppointmentRowEntity.RowsBean> rows, OnAppointmentActionListener listener, int type) {
        this.rows = rows;
        this.listener = listener;
        this.slideHelper = new SlideLayoutHelper();
        this.type = type;
    }

    public void setNewMeetingCount(int newMeetingCount) {
        this.newMeetingCount = newMeetingCount;
    }

    public void setHistoryMeetingCount(int historyMeetingCount) {
        this.historyMeetingCount = historyMeetingCount;
    }

    public void setShowFooter(boolean showFooter) {
        // The footer is suppressed for short lists. With 5 rows a true argument is stored as
        // false; with 10 rows it stays true; false is always stored as false. Because the row
        // count is read only here, call this after the rows are in place; updateRows does not
        // re-evaluate it.
        this.showFooter = rows.size() < 8 && showFooter ? false : showFooter;
    }

    public void updateRows(List<MeetingAppointmentRowEntity.RowsBean> rows) {
        // If either list is null nothing changes and no refresh is posted; otherwise the contents
        // are copied into the existing list and the whole list is redrawn.
        if (null != this.rows && null != rows) {
            this.rows.clear();
            this.rows.addAll(rows);
            notifyDataSetChanged();
        }
    }

    /**
     * setBinding must run before bindRow, which dereferences the binding without a check.
     */
    class MeetingViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private MinutesBinding binding;
        private Context context;

        public MeetingViewHolder(Context context, View itemView) {
            super(itemView);
            view = itemView;
            this.context = context;
        }

        public void setBinding(MinutesBinding binding) {
            this.binding = binding;
        }

        public void bindRow(MeetingAppointmentRowEntity.RowsBean row, final int position) {
            String status = row.getStatus();
            int meetingRole = row.getMeetingHost();
            binding.timeText.setText(row.getTitle());
            // Each known status code sets the badge's background, color and text. The default
            // branch hides the badge so that a recycled holder does not keep an earlier row's
            // label.
            switch (status) {
                case "1": // 会议中
                    binding.extraText.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_meeting));
                    binding.extraText.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                    binding.extraText.setText(ResourceUtils.getString(R.string.txt_tips_meeting));
                    binding.extraText.setVisibility(View.VISIBLE);
                    break;
                case "2": // 准备中
                    binding.extraText.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_preparing));
                    binding.extraText.setTextColor(ResourceUtils.getColor(R.color.color_v3_FFA400));
                    binding.extraText.setText(ResourceUtils.getString(R.string.txt_tips_preparing));
                    binding.extraText.setVisibility(View.VISIBLE);
                    break;
                case "0": // 已结束
                    binding.extraText.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_end));
                    binding.extraText.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
                    binding.extraText.setText(ResourceUtils.getString(R.string.txt_tips_end));
                    binding.extraText.setVisibility(View.VISIBLE);
                    break;
                case "-1": // 已取消
                    binding.extraText.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_end));
                    binding.extraText.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
                    binding.extraText.setText(ResourceUtils.getString(R.string.txt_tips_cancel));
                    binding.extraText.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.extraText.setVisibility(View.GONE);
                    break;
            }
            String timeStr = formatTimeRange(row);
            LogUtils.e("MettingMinutesAdapter_ViewHolder", "time " + timeStr);
            if (!TextUtils.isEmpty(timeStr)) {
                binding.valueText.setText(timeStr);
            } else {
                binding.valueText.setText("");
            }
            binding.nameText.setText(row.getLocalPmi());
            // The action label offers joining while a meeting is in progress, or while it is
            // preparing if getMeetingHost returns 1. Otherwise it offers a record review only for
            // an ended meeting with view permission 1 and a non-empty meeting id, and is hidden in
            // every other case.
            if ("1".equals(status) || ("2".equals(status) && 1 == meetingRole)) {
                binding.statusText.setText(ResourceUtils.getString(R.string.str_l1_existjoin));
                binding.statusText.setVisibility(View.VISIBLE);
            } else {
                if (row.getMeetingSummaryViewPermission() == 1 && "0".equals(status) && !TextUtils.isEmpty(row.getMeetingId())) {
                    binding.statusText.setText(ResourceUtils.getString(R.string.txt_review_record));
                    binding.statusText.setVisibility(View.VISIBLE);
                } else {
                    binding.statusText.setVisibility(View.GONE);
                }
            }
            // Both the join and the review wording send the same onReviewClick callback, so only
            // the row's status tells them apart. The handler is attached even while the label is
            // hidden.
            binding.statusText.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onReviewClick(position);
                    }
                }
            });
            // Listeners are re-attached on every bind, so a recycled view always reports the
            // position of the row it currently shows.
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            // Returning true consumes the long press, so the ordinary click handler above is not
            // fired as well.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Returns the first whitespace-separated token, the date part of a "date time" string; null or
     * empty input gives "".
     */
    private String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String dateTimeString = time;

        // 按空格分割
        String[] parts = dateTimeString.split("\\s+");
        if (parts.length < 1) {
            return "";
        }
        return parts[0];
    }

    /**
     * Returns the second whitespace-separated token with its seconds removed. For "day 09:30:00"
     * the token is "09:30:00", first colon at 2, last at 5, so "09:30" is returned. A token with
     * one colon such as "09:30" comes back unchanged, and input with no second token gives "".
     */
    private String getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String dateTimeString = time;

        // 按空格分割
        String[] parts = dateTimeString.split("\\s+");
        if (parts.length < 2) {
            return "";
        }
        if (TextUtils.isEmpty(parts[1])) {
            return "";
        }
        if (parts[1].contains(":")) {
            int first = parts[1].indexOf(":");
            int last = parts[1].lastIndexOf(":");
            // Only a second colon, which marks a seconds field, triggers the cut.
            if (last > first) {
                return parts[1].substring(0, last);
            }
        }

        return parts[1];
    }

    /**
     * Builds "start-end", for example "09:30-11:00", from the time parts of both timestamps. If
     * both times are missing the result is just "-", never an empty string.
     */
    private String formatTimeRange(MeetingAppointmentRowEntity.RowsBean row) {
        StringBuilder tmp = new StringBuilder();
        String startTime = row.getStartTime();
        String endTime = row.getEndTime();
        LogUtils.e("MeetingAppointmentAdapter", "startTime " + startTime + " endTime " + endTime);
        String startDate = getDate(startTime);
        String endDate = getDate(endTime);
        LogUtils.e("MeetingAppointmentAdapter", "startDate " + startDate + " endDate " + endDate);

        String startHour = getTime(startTime);
        String endHour = getTime(endTime);
        LogUtils.e("MeetingAppointmentAdapter", "startHour " + startHour + " endHour " + endHour);
        tmp.append(startHour);
        tmp.append("-" + endHour);
        // Any difference in the date tokens adds the next-day suffix, whether the dates are one
        // day apart or more.
        if (!startDate.equals(endDate)) {
            tmp.append("(+1天)");
        }
        LogUtils.e("MeetingAppointmentAdapter", "getTimeStr " + tmp.toString());
        return tmp.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d("MeetingAppointmentAdapter", "onCreateViewHolder " + viewType);
        if (viewType == viewTypeItem) {
            MinutesBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_metting_appointment,
                    parent,
                    false
            );
            MeetingViewHolder IViewHolder = new MeetingViewHolder(parent.getContext(), binding.getRoot());
            IViewHolder.setBinding(binding);
            return IViewHolder;
        } else if (viewType == viewTypeLoginOut) {
            NoResultBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.error_view_login_out_appointment,
                    parent,
                    false
            );
            // The logged-out hint text is fixed when the holder is created; onBindViewHolder does
            // not rebind this holder.
            binding.secondaryText.setText(type == 0 ? " 后查看待办日程" : " 后查看历史会议");
            LoginOutViewHolder loginOutViewHolder = new LoginOutViewHolder(binding.getRoot());
            loginOutViewHolder.setBinding(binding);
            // init must follow setBinding because it reads the binding to attach the click
            // handler.
            loginOutViewHolder.init();
            return loginOutViewHolder;
        } else if (viewType == viewTypeTitle) {
            MinutesTitleBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_metting_appointment_title,
                    parent,
                    false
            );
            TitleViewHolder iTitleViewHolder = new TitleViewHolder(binding.getRoot());
            iTitleViewHolder.setBinding(binding);
            return iTitleViewHolder;
        } else if (viewType == viewTypeFooter) {
            FooterBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_metting_appointment_footer,
                    parent,
                    false
            );
            FooterViewHolder footerViewHolder = new FooterViewHolder(binding.getRoot());
            footerViewHolder.setBinding(binding);
            return footerViewHolder;
        } else {
            // Used for the empty view type and for any code not handled above.
            ErrorViewEmptyAppointBindingImpl binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.error_view_empty_appoint,
                    parent,
                    false
            );
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(binding.getRoot());
            emptyViewHolder.setBinding(binding);
            return emptyViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        LogUtils.d("MeetingAppointmentAdapter", "onBindViewHolder " + pos);
        if (holder instanceof MeetingViewHolder) {
            MeetingAppointmentRowEntity.RowsBean row = rows.get(pos);
            ((MeetingViewHolder) holder).bindRow(row, pos);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindPosition(pos);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindPosition(pos);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        LogUtils.e("MeetingAppointmentAdapter", "getItemCount " + showFooter);
        if (rows == null || rows.isEmpty()) {
            return 1;
        }
        if (showFooter) {
            return rows.size() + 1;
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.e("MeetingAppointmentAdapter", "getItemViewType " + showFooter + " " + position);
        if (null != rows) {
            LogUtils.e("MeetingAppointmentAdapter", "getItemViewType " + rows.size() + " " + position);
        }
        if (!AccountManager.getInstance().isLogin()) {
            return viewTypeLoginOut;
        }
        if (rows == null || rows.size() == 0) {
            return viewTypeEmpty;
        }
        if (showFooter && position == rows.size()) {
            return viewTypeFooter;
        }
        return viewTypeItem;
    }

    /**
     * The click handler is attached to the binding's root layout, but the tap is forwarded only
     * when the clicked view's id is login_out_layout.
     */
    private class LoginOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NoResultBinding binding;

        public LoginOutViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(NoResultBinding binding) {
            this.binding = binding;
        }

        public void init() {
            binding.rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_out_layout) {
                listener.onLoginOutClick(v);
            }
        }
    }

    /**
     * bind casts the binding's root to TextView, so the empty layout's root view must be a
     * TextView.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ErrorViewEmptyAppointBindingImpl binding;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ErrorViewEmptyAppointBindingImpl binding) {
            this.binding = binding;
        }

        public void bind() {
            if (type == 0) {
                ((TextView) binding.getRoot()).setText(ResourceUtils.getString(R.string.txt_no_appoint_meeting));
            } else if (type == 1) {
                ((TextView) binding.getRoot()).setText(ResourceUtils.getString(R.string.txt_no_history_meeting));
            }
        }
    }

    /**
     * Position 0 shows the new-meeting heading when there are new meetings, otherwise the history
     * heading if there are history meetings. A history heading also appears at position
     * newMeetingCount + 1; with 3 new meetings that is position 4.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private MinutesTitleBinding binding;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(MinutesTitleBinding binding) {
            this.binding = binding;
        }

        public void bindPosition(int position) {
            if (position == 0) {
                if (newMeetingCount > 0) {
                    binding.textOne.setText(ResourceUtils.getString(R.string.txt_new_meeting));
                } else if (historyMeetingCount > 0) {
                    binding.textOne.setText(ResourceUtils.getString(R.string.txt_history_meeting));
                }
            } else if (position == newMeetingCount + 1) {
                binding.textOne.setText(ResourceUtils.getString(R.string.txt_history_meeting));
            }
        }
    }

    /**
     * The text is set only when the position equals rows.size(), the slot that getItemViewType
     * assigns to the footer.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FooterBinding binding;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(FooterBinding binding) {
            this.binding = binding;
        }

        public void bindPosition(int position) {
            LogUtils.e("MeetingAppointmentAdapter", "FooterItemHolder bind " + position);
            if (position == rows.size()) {
                binding.textView.setText("已经到底啦～");
            }
        }
    }
}
