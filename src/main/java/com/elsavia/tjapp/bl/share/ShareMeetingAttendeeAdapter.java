/*
 * RecyclerView adapter for a list of share attendees. Each row shows the name, its first character
 * as an avatar, a check icon reflecting the chosen state and, for hosts, two role labels.
 * setAttendees copies the given list into the adapter's own list and redraws every row.
 * setItemClick installs one listener shared by all rows. That listener can recover the clicked
 * attendee and its position from tags set on the row root.
 */
package com.elsavia.tjapp.bl.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.ShareAttendeeBean;

import java.util.ArrayList;
import java.util.List;

public class ShareMeetingAttendeeAdapter extends RecyclerView.Adapter<ShareMeetingAttendeeAdapter.MeetingListViewHolder> {

    private Context mContext;

    /**
     * setAttendees refills this list instead of keeping the caller's list. A caller that later
     * changes its own list does not affect the rows until setAttendees is called again.
     */
    private List<ShareAttendeeBean> attendees = new ArrayList<>();
    /**
     * Null until setItemClick runs; rows bound before then get a null click listener until they
     * are bound again.
     */
    private View.OnClickListener itemClickListener;

    public ShareMeetingAttendeeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MeetingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.dialog_item_meeting_list, null);
        return new MeetingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetingListViewHolder holder, int position) {
        ShareAttendeeBean attendeeBean = attendees.get(position);
        // A null entry returns before any view is touched.
        if (attendeeBean == null)
            return;
        String userName = attendeeBean.getName();
        // The bean goes in the default tag and the position under itemPosTag. This lets the single
        // shared click listener read both back from the clicked view.
        holder.root.setTag(attendeeBean);
        holder.root.setTag(R.id.itemPosTag, position);
        holder.nameView.setText(userName);
        // Both role labels are hidden first because rows are recycled; only the host branch below
        // turns them back on.
        holder.roleView.setVisibility(View.GONE);
        holder.roleMeView.setVisibility(View.GONE);
        // The name is trimmed before taking its first character. For example, "  Lee" shows "L",
        // and a blank name gives an empty avatar.
        holder.headText.setText(userName.trim().isEmpty() ? "" : userName.trim().substring(0, 1));
        if (attendeeBean.isChoose()) {
            holder.checkIcon.setSelected(true);
        } else {
            holder.checkIcon.setSelected(false);
        }

        holder.root.setOnClickListener(itemClickListener);
        if (attendeeBean.isHost()) {
            holder.roleMeView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams meView = (LinearLayout.LayoutParams) holder.roleMeView.getLayoutParams();
            Logger.e("tagattendee", "leftMargin = " + meView.leftMargin);
            // Layout margins are in pixels, so the dp values are converted for the screen density;
            // at density 2.0, 8.5dp is about 17 pixels.
            int marginLeft = DisplayUtils.dip2px(mContext, 8.5f);
            Logger.e("tagattendee", "marginLeft = " + marginLeft);
            meView.leftMargin = marginLeft;
            holder.roleMeView.setLayoutParams(meView);
            Logger.e("tagattendee", "leftMargin = " + ((LinearLayout.LayoutParams) holder.roleMeView.getLayoutParams()).leftMargin);

            holder.roleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) holder.roleView.getLayoutParams();
            int roleMargin = DisplayUtils.dip2px(mContext, 4.0f);
            view.leftMargin = (roleMargin);
            holder.roleView.setLayoutParams(view);
        }
    }

    @Override
    public int getItemCount() {
        return (attendees == null) ? 0 : attendees.size();
    }

    public void setAttendees(List<ShareAttendeeBean> attendees) {
        this.attendees.clear();
        // Null or empty input leaves the list empty, so passing null clears all rows.
        if (!CollectionUtils.isEmpty(attendees))
            this.attendees.addAll(attendees);
        notifyDataSetChanged();
    }

    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClickListener = itemClick;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so each bind does not
     * search the view tree again.
     */
    public static class MeetingListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView headText;
        TextView nameView;
        TextView roleView;
        TextView roleMeView;
        ImageView checkIcon;

        public MeetingListViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.meeting_list_root);
            headText = itemView.findViewById(R.id.image_head);
            nameView = itemView.findViewById(R.id.meeting_person_name);
            roleView = itemView.findViewById(R.id.meeting_role);
            roleMeView = itemView.findViewById(R.id.meeting_role_me);
            checkIcon = itemView.findViewById(R.id.iv_show_attendee);
        }
    }
}
