/*
 * Builds a checklist of the speakers found in the meeting screen's transcript, so the user can
 * pick whose words to show. Each refresh rebuilds the speaker list from the transcript, keeps the
 * ticks of speakers already known by serial, and redraws the rows. Ticks are written straight into
 * the beans. When the popup closes, whatever the cause, the dismiss listener receives a new list
 * holding those beans.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.listener.OnParticipantDismissListener;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks whose words the transcript shows: one row per speaker of the meeting screen's
 * transcript (by device serial), ticked or not. When the popup closes, the listener gets every
 * speaker with its choice.
 */
public class ParticipantSelectPopup extends PopupWindow {

    private final Activity activity;
    private final LinearLayout listLayout;
    /**
     * Holds the speakers in transcript order, one per serial; the row checkboxes write their state
     * into these beans.
     */
    private final List<ParticipantBean> participants = new ArrayList<>();
    private OnParticipantDismissListener listener;

    public ParticipantSelectPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.meeting_popup_participants, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listLayout = contentView.findViewById(R.id.participant_select_list);
        contentView.findViewById(R.id.participant_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the popup; the choices reach the caller through the dismiss
                // listener below.
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    // A new list is passed, so the listener can keep it while later reloads clear
                    // and refill this one; the beans themselves are shared.
                    listener.onDismiss(new ArrayList<>(participants));
                }
            }
        });
    }

    public void setOnParticipantDismissListener(OnParticipantDismissListener listener) {
        this.listener = listener;
    }

    public void show(boolean portrait, ViewGroup parent, int gravity, int x, int y) {
        // This entry point always reloads the speakers before showing.
        showPopup(true, portrait, parent, gravity, x, y);
    }

    /**
     * Shows the popup, full width in portrait and half the screen else; with refresh, the
     * speakers are read again from the transcript first (choices made stay).
     */
    public void showPopup(boolean refresh, boolean portrait, ViewGroup parent, int gravity, int x, int y) {
        if (refresh) {
            loadSpeakers();
        }
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : parent.getResources().getDisplayMetrics().widthPixels / 2);
        showAtLocation(parent, gravity, x, y);
    }

    /** Unticks every speaker. */
    public void clear() {
        for (ParticipantBean participant : participants) {
            participant.setChoose(false);
        }
        bindRows();
    }

    private void loadSpeakers() {
        // Without the meeting screen there is no transcript to read, so the current list stays as
        // it is.
        if (!(activity instanceof ElsaviaMeetingActivity)) {
            return;
        }
        List<ParticipantBean> speakers = new ArrayList<>();
        for (VoiceTextBean text : ((ElsaviaMeetingActivity) activity).getVoiceTexts()) {
            String sn = text.getSn();
            // Texts without a serial are skipped, and only the first text of each serial makes a
            // row: serials A, B, A give rows A then B, each named from its first text.
            if (sn == null || find(speakers, sn) != null) {
                continue;
            }
            ParticipantBean known = find(participants, sn);
            ParticipantBean speaker = new ParticipantBean();
            speaker.setSn(sn);
            speaker.setName(text.getName());
            // A serial ticked before stays ticked and new ones start unticked; speakers no longer
            // in the transcript drop out of the list.
            speaker.setChoose(known != null && known.isChoose());
            speakers.add(speaker);
        }
        participants.clear();
        participants.addAll(speakers);
        bindRows();
    }

    private static ParticipantBean find(List<ParticipantBean> list, String sn) {
        for (ParticipantBean participant : list) {
            // Callers pass only non-null serials, so calling equals on sn cannot throw; beans with
            // a null serial simply never match.
            if (sn.equals(participant.getSn())) {
                return participant;
            }
        }
        return null;
    }

    private void bindRows() {
        // The rows are rebuilt from scratch, so the views match the list after each reload or
        // clear.
        listLayout.removeAllViews();
        for (final ParticipantBean participant : participants) {
            CheckBox row = (CheckBox) LayoutInflater.from(activity)
                    .inflate(R.layout.meeting_item_participant_select, listLayout, false);
            row.setText(participant.getName());
            // The tick is set before the listener is attached, so binding a row does not write
            // back into its bean.
            row.setChecked(participant.isChoose());
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    participant.setChoose(isChecked);
                }
            });
            listLayout.addView(row);
        }
    }
}
