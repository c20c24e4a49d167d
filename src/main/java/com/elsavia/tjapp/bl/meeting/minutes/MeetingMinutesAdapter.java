/*
 * Renders a list of meeting records for a `RecyclerView` and reports taps and long presses by
 * position through `ItemActionListener`. Each position gets a view type from the login state,
 * whether the list is empty and whether a footer is on, and `onCreateViewHolder` inflates a
 * matching layout for it. An empty or null list still reports one position, so a placeholder can
 * appear: the login-out view when signed out, otherwise the empty view. The list is held by
 * reference, so changes the owner makes to it show after a notify call.
 */
package com.elsavia.tjapp.bl.meeting.minutes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import app.databinding.LoginOutBinding;
import app.databinding.FooterBinding;
import app.databinding.MinutesBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.MeetingRecodRowEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import app.editor.DebouncedClickListener;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.log.LogUtils;

import java.util.List;

public class MeetingMinutesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference rather than copied. `setData` refills this same
     * instance.
     */
    private List<MeetingRecodRowEntity.RowsBean> items;
    private final int TYPE_ITEM = 0;
    private final int TYPE_EMPTY = 1;
    private final int TYPE_LOGIN_OUT = 2;
    private final int TYPE_FOOTER = 4;
    //是否显示加载更多
    private boolean showFooter = false;
    /**
     * Gets every tap and long press as an adapter position, which matches an index in `items`
     * because the footer is only ever last.
     */
    private ItemActionListener listener;

    public MeetingMinutesAdapter(List<MeetingRecodRowEntity.RowsBean> list, ItemActionListener listener) {
        this.items = list;
        this.listener = listener;
    }

    /**
     * Ignores a null argument, and does nothing when this adapter was built without a list.
     */
    public void setData(List<MeetingRecodRowEntity.RowsBean> list) {
        if (items == null || list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d("MeetingMinutesAdapter", "onCreateViewHolder " + viewType);
        if (viewType == TYPE_ITEM) {
            final MinutesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                    , R.layout.item_metting_minutes, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(parent.getContext(), binding.getRoot());
            itemViewHolder.setBinding(binding);
            return itemViewHolder;
        }
        if (viewType == TYPE_LOGIN_OUT) {
            final LoginOutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                    , R.layout.error_view_login_out_minutes, parent, false);
            LoginOutViewHolder loginOutViewHolder = new LoginOutViewHolder(binding.getRoot());
            loginOutViewHolder.setBinding(binding);
            loginOutViewHolder.init();
            return loginOutViewHolder;
        }
        if (viewType == TYPE_FOOTER) {
            final FooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                    , R.layout.item_metting_appointment_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(binding.getRoot());
            footerViewHolder.setBinding(binding);
            return footerViewHolder;
        }
        // Covers `TYPE_EMPTY` and any other type not matched above, using a plain holder with no
        // binding.
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_empty_minutes, parent, false);
        return new EmptyViewHolder(emptyView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.d("MeetingMinutesAdapter", "onBindViewHolder " + position);
        // Only item and footer rows need binding. The empty and login-out layouts are fixed.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MeetingRecodRowEntity.RowsBean item = items.get(position);
            viewHolder.bindItem(item, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindFooter(position);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            // One position when empty, so that either the empty or the login-out placeholder is
            // drawn.
            return 1;
        }
        // Example: 10 items with the footer on give 11 positions, and the footer is at position
        // 10.
        return showFooter ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, for every position. When signed out, every position uses the login-out
        // layout, even when items exist.
        if (!AccountManager.getInstance().isLogin()) {
            return TYPE_LOGIN_OUT;
        }
        if (items == null || items.size() == 0) {
            return TYPE_EMPTY;
        }
        if (showFooter && position == items.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private Context context;
        private MinutesBinding binding;

        public ItemViewHolder(Context context, View view) {
            super(view);
            this.view = view;
            this.context = context;
        }

        public void setBinding(MinutesBinding binding) {
            this.binding = binding;
        }

        public void bindItem(MeetingRecodRowEntity.RowsBean rowsBean, final int position) {
            // The binding names don't match their content: `timeText` shows the meeting name,
            // `valueText` the date and `nameText` the size.
            binding.timeText.setText(rowsBean.getMeetingName());
            long time = rowsBean.getTime();
            String dateStr = DateTimeUtils.formatLocaleWithPattern(time, "MM/dd HH:mm");
            if (!TextUtils.isEmpty(dateStr)) {
                binding.valueText.setText(dateStr);
            } else {
                binding.valueText.setText("");
            }
            long size = rowsBean.getSize();
            // A size of 0 shows `statusText` in place of the size.
            if (size == 0) {
                binding.statusText.setVisibility(View.VISIBLE);
                binding.nameText.setVisibility(View.GONE);
            } else {
                String sSize = FileUtils3.formatFileSize(size);
                if (!TextUtils.isEmpty(sSize)) {
                    // Drops ".0" from the formatted size. Example: "2.0 MB" becomes "2 MB".
                    sSize = sSize.contains(".0") ? sSize.replace(".0", "") : sSize;
                    binding.nameText.setText(sSize);
                }
                binding.nameText.setVisibility(View.VISIBLE);
                binding.statusText.setVisibility(View.GONE);
            }
            rowsBean.getType();
            // Rebound on each bind, so the `position` captured here is the row's position at its
            // last bind.
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(view, position);
                    }
                    // Returning true consumes the long press, so no click is delivered with it.
                    return true;
                }
            });
            // `extraText` is shown only for rows where `isHost()` is false.
            if (!rowsBean.isHost()) {
                binding.extraText.setVisibility(View.VISIBLE);
            } else {
                binding.extraText.setVisibility(View.GONE);
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FooterBinding binding;

        public FooterViewHolder(View view) {
            super(view);
        }

        public void setBinding(FooterBinding binding) {
            this.binding = binding;
        }

        public void bindFooter(int position) {
            // Sets the end-of-list text. `getItemViewType` places the footer only at
            // `items.size()`, so this holds for every footer bind.
            if (position == items.size()) {
                binding.textView.setText("已经到底啦～");
            }
        }
    }

    private class LoginOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LoginOutBinding binding;

        public LoginOutViewHolder(View view) {
            super(view);
        }

        public void setBinding(LoginOutBinding binding) {
            this.binding = binding;
        }

        public void init() {
            // Only the root layout gets this click handler, and `onClick` reacts only when that
            // view's id is `login_out_layout`.
            binding.rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_out_layout) {
                listener.onLoginOutClick(v);
            }
        }
    }

    public void setShowFooter(boolean show) {
        LogUtils.e("MeetingMinutesAdapter", "showFooterView " + show);
        // The footer is never shown for fewer than 8 items. Example: 5 items with `show` true
        // still leave the footer off.
        if (items.size() < 8 && show) {
            show = false;
        }
        showFooter = show;
    }


    public interface ItemActionListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);

        void onLoginOutClick(View view);
    }
}
