/*
 * Shows one row per meeting participant, with the participant's name, camera and microphone state
 * icons, a raised-hand icon and tags for the user's own row and the initiator. The owner passes
 * data in through setParticipants, the host flag through setHost and one shared click listener
 * through setItemClick. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which
 * forward to inflateViewHolder and bindItem, and the holder fills its views. The Context captured
 * when a holder is created is used later during binding to convert dp values to pixels, so binding
 * relies on a holder having been inflated first.
 */
package com.elsavia.tjapp.bl.lone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;
import com.elsavia.tjapp.databinding.ItemLayoutMeetingListBinding;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示会议内参会人员的列表。
 */

public class MeetingListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the participants; setParticipants refills it in place, so the list
     * is never replaced.
     */
    private List<ParticipantBean> participants = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener clickListener;
    /**
     * When true, every row shows the operation icon, not only the user's own row; it affects only
     * rows bound after it is set.
     */
    private boolean isHost = false;

    public void setHost(boolean host) {
        isHost = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MeetingListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the dp-to-pixel conversions in bind, which always run after a holder has been
        // created here.
        mContext = parent.getContext();
        ItemLayoutMeetingListBinding binding = ItemLayoutMeetingListBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MeetingListViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MeetingListViewHolder) holder, position);
    }

    public void bindItem(MeetingListViewHolder holder, int position) {
        // The position comes from RecyclerView, so it must lie within the list as it was at the
        // last notify. A null entry returns early and leaves the recycled row showing its previous
        // content.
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
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list don't show. Nothing is notified here; the caller must notify the adapter for rows
        // to redraw. A null or empty argument empties the adapter.
        this.participants.clear();
        if (!CollectionUtils.isEmpty(beans)) {
            this.participants.addAll(beans);
        }
    }

    /**
     * One listener serves every row; it tells rows apart by the bean and position tags set in
     * bind.
     */
    public void setItemClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MeetingListViewHolder extends RecyclerView.ViewHolder {
        private final ItemLayoutMeetingListBinding binding;
        /**
         * These left margins are read from the inflated layout once, so each bind can restore them
         * after the self-and-initiator case changed them on a recycled holder.
         */
        private final int myselfDefaultMargin;
        private final int initiatorDefaultMargin;

        public MeetingListViewHolder(ItemLayoutMeetingListBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = viewDataBinding;
            myselfDefaultMargin = ((LinearLayout.LayoutParams) binding.tvMyself.getLayoutParams()).leftMargin;
            initiatorDefaultMargin = ((LinearLayout.LayoutParams) binding.tvInitiator.getLayoutParams()).leftMargin;
        }

        private void setLeftMargin(View view, int margin) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            view.setLayoutParams(params);
        }

        public void bind(ParticipantBean bean, int pos) {
            if (bean == null) {
                return;
            }
            String name = bean.getName();
            boolean soundForbid = bean.isSoundForbid();
            boolean cameraForbid = bean.isCameraForbid();
            // The listener is detached first and set again only after all views are filled.
            binding.layoutItem.setOnClickListener(null);
            // The default tag holds the participant and the itemPosTag key holds the adapter
            // position, for the shared click listener to read.
            binding.layoutItem.setTag(bean);
            binding.layoutItem.setTag(R.id.itemPosTag, pos);
            binding.tvName.setText(name);
            // Both tags start hidden on every bind because holders are recycled; the branch at the
            // end shows whichever ones apply.
            binding.tvInitiator.setVisibility(View.GONE);
            binding.tvMyself.setVisibility(View.GONE);

            // Hidden by default but still taking up space; it is shown for the user's own row, or
            // for every row when isHost is set.
            binding.ivOperation.setVisibility(View.INVISIBLE);
            if (bean.isRaisedHand()) {
                binding.ivRaiseHand.setVisibility(View.VISIBLE);
            } else {
                binding.ivRaiseHand.setVisibility(View.GONE);
            }
            if (bean.isMyself()) {
                binding.ivOperation.setVisibility(View.VISIBLE);
            }
            if (isHost) {
                binding.ivOperation.setVisibility(View.VISIBLE);
            }
            if (cameraForbid) {
                binding.ivCamera.setImageDrawable(ResUtils.getDrawable(R.drawable.meeting_list_camera_off));
            } else {
                binding.ivCamera.setImageDrawable(ResUtils.getDrawable(R.drawable.meeting_list_camera_on));
            }
            if (soundForbid) {
                binding.ivVoice.setImageDrawable(ResUtils.getDrawable(R.drawable.meeting_list_voice_off));
            } else {
                binding.ivVoice.setImageDrawable(ResUtils.getDrawable(R.drawable.meeting_list_voice_on));
            }
            binding.layoutItem.setOnClickListener(clickListener);
            // Restores the margins captured in the constructor before the branch below may change
            // them.
            setLeftMargin(binding.tvMyself, myselfDefaultMargin);
            setLeftMargin(binding.tvInitiator, initiatorDefaultMargin);
            // 本人同时是发起人时，两个标签都显示并调整左边距
            if (bean.isMyself() && bean.isInitiator())             {
                // The self tag gets an 8.5dp left margin and the initiator tag 4dp, each converted
                // with the Context stored at inflation.
                binding.tvMyself.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams mHolderLayoutParam = (LinearLayout.LayoutParams) binding.tvMyself
                .getLayoutParams();
                Logger.e("devlog","leftMargin = " + mHolderLayoutParam.leftMargin);
                int marginLeft = DensityUtils.dip2px(mContext, 8.5f);
                Logger.e("devlog","marginLeft = " + marginLeft);
                mHolderLayoutParam.leftMargin = marginLeft;
                binding.tvMyself.setLayoutParams(mHolderLayoutParam);
                Logger.e("devlog","leftMargin = " + ((LinearLayout.LayoutParams) binding.tvMyself.getLayoutParams()).leftMargin);
                binding.tvInitiator.setVisibility(View.VISIBLE);
                mHolderLayoutParam = (LinearLayout.LayoutParams) binding.tvInitiator
                .getLayoutParams();
                mHolderLayoutParam.leftMargin = DensityUtils.dip2px(mContext, 4f);
                binding.tvInitiator.setLayoutParams(mHolderLayoutParam);
                
            }             else if (bean.isMyself())             {
                // With only one tag showing, it keeps the default margin restored above.
                binding.tvMyself.setVisibility(View.VISIBLE);
            }             else if (bean.isInitiator())             {
                binding.tvInitiator.setVisibility(View.VISIBLE);
            }      
            // Applies pending data-binding changes now rather than on the next frame, so the row
            // is complete when it is laid out.
            binding.executePendingBindings();
        }


    }
}
