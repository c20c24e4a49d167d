package com.elsavia.cloudmeetingsdk.listener;

import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;

import java.util.List;

/**
 * Told when the attendee picker closes, with the attendees chosen in it.
 */
public interface OnParticipantDismissListener {

    void onDismiss(List<ParticipantBean> participants);
}
