/*
 * Lists participants by name only, with each row tagged with its participant and position and
 * wired to one shared click listener. Data comes in through setParticipants and the listener
 * through setItemClick. RecyclerView then creates rows through inflateViewHolder and fills them
 * through bindItem and the holder's bind.
 */
package com.elsavia.tjapp.bl.lone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;
import com.elsavia.tjapp.databinding.ItemLayoutRaiseHandBinding;
import com.elsavia.tjapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示会议内参会人员的列表。
 */

public class RaiseHandListAdapter extends RecyclerView.Adapter {
    private List<ParticipantBean> participants = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener clickListener;
    private boolean isHost = false;

    public void setHost(boolean host) {
        isHost = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MeetingListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ItemLayoutRaiseHandBinding binding = ItemLayoutRaiseHandBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MeetingListViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MeetingListViewHolder) holder, position);
    }

    public void bindItem(MeetingListViewHolder holder, int position) {
        // A null entry returns without binding, so a recycled row keeps its earlier name and tags.
        ParticipantBean bean = participants.get(position);
        if (bean == null) {
            return;
        }
        holder.bind(bean, position);
    }

    @Override
    public int getItemCount() {
        return participants == null ? 0 : participants.size();
    }


    public void setParticipants(List<ParticipantBean> beans) {
        // Copies the items into the adapter's own list without notifying; the caller must notify
        // the adapter for the change to appear. A null or empty argument clears the list.
        this.participants.clear();
        if (!CollectionUtils.isEmpty(beans)) {
            this.participants.addAll(beans);
        }
    }

    /**
     * Every row shares this listener; the row's tags tell the listener which participant was
     * clicked.
     */
    public void setItemClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MeetingListViewHolder extends RecyclerView.ViewHolder {
        private final ItemLayoutRaiseHandBinding binding;

        public MeetingListViewHolder(ItemLayoutRaiseHandBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = viewDataBinding;
        }

        public void bind(ParticipantBean bean, int pos) {
            if (bean == null) {
                return;
            }
            String name = bean.getName();
            // The listener is detached while the row is refilled and attached again after the tags
            // and name are set.
            binding.layoutItem.setOnClickListener(null);
            binding.layoutItem.setTag(bean);
            // The participant goes in the default tag and the adapter position under itemPosTag,
            // for the click listener to read.
            binding.layoutItem.setTag(R.id.itemPosTag, pos);
            binding.tvName.setText(name);
            binding.layoutItem.setOnClickListener(clickListener);
            // Pushes the data-binding changes to the views at once instead of waiting for the next
            // frame.
            binding.executePendingBindings();
        }

    }
}
