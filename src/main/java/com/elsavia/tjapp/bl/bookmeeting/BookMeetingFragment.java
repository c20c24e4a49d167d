/*
 * Shows a bottom sheet of meeting actions. The rows it shows depend on the isHost flag, which
 * initView reads from the fragment arguments: a host sees only the delete row, with both separator
 * lines hidden, while anyone else sees the cancel and change-info rows. Tapping an action row
 * dismisses the sheet and then reports the choice to a MeetingActionListener. That listener comes
 * from setListener or, if none was set, from an attaching context that implements the interface.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class BookMeetingFragment extends BaseBottomFragment implements View.OnClickListener {

    private TextView cancelMeetingTv;
    private TextView changeInfoTv;
    private TextView deleteMeetingTv;
    private TextView cancelTv;
    /**
     * Must be non-null before any action row is tapped, because onClick calls it without a check;
     * the plain cancel row never uses it.
     */
    private MeetingActionListener listener;
    private boolean isHost;

    public BookMeetingFragment() {
    }

    /**
     * The flag is kept in the arguments, so a sheet the framework re-creates (after a rotation or
     * a restart of the process) through the constructor above shows the same actions.
     */
    public BookMeetingFragment(boolean isHost) {
        Bundle args = new Bundle();
        args.putBoolean("isHost", isHost);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A re-created sheet gets no setListener call: the screen that shows it is the listener.
        if (listener == null && context instanceof MeetingActionListener) {
            listener = (MeetingActionListener) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_meeting_popwindow;
    }

    @Override
    public void initView() {
        cancelMeetingTv = (TextView) findView(R.id.tv_cancel_meeting);
        changeInfoTv = (TextView) findView(R.id.tv_change_meeting_info);
        deleteMeetingTv = (TextView) findView(R.id.tv_delete_meeting);
        cancelTv = (TextView) findView(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        cancelMeetingTv.setOnClickListener(this);
        changeInfoTv.setOnClickListener(this);
        deleteMeetingTv.setOnClickListener(this);
        isHost = getArguments().getBoolean("isHost");
        if (isHost) {
            cancelMeetingTv.setVisibility(View.GONE);
            changeInfoTv.setVisibility(View.GONE);
            deleteMeetingTv.setVisibility(View.VISIBLE);
            findView(R.id.view_line_1).setVisibility(View.GONE);
            findView(R.id.view_line_2).setVisibility(View.GONE);
        } else {
            cancelMeetingTv.setVisibility(View.VISIBLE);
            changeInfoTv.setVisibility(View.VISIBLE);
            deleteMeetingTv.setVisibility(View.GONE);
        }
    }

    /**
     * Takes priority over the host context, since onAttach only fills the listener when it is
     * still null.
     */
    public void setListener(MeetingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_meeting:
                // The sheet is dismissed before the listener runs, so the chosen action starts
                // with the sheet already closing; the other two action rows follow the same order.
                dismiss();
                listener.onCancelMeetingClicked();
                break;
            case R.id.tv_change_meeting_info:
                dismiss();
                listener.onChangeInfoClicked();
                break;
            case R.id.tv_delete_meeting:
                dismiss();
                listener.onDeleteMeetingClicked();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
            default:
                // Only the four rows registered in initView route here, so any other id is treated
                // as a programming error and throws.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    // 定义点击接口
    public interface MeetingActionListener {
        void onCancelMeetingClicked();

        void onChangeInfoClicked();

        void onDeleteMeetingClicked();
    }
}
