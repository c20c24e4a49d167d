/*
 * Holds one JoinMeetingEntity reference behind a getter and setter; it stays null until set, and
 * the setter stores the reference as given.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.JoinMeetingEntity;

public class JoinMeetingEvent{
   private JoinMeetingEntity joinMeetingEntity;

    public JoinMeetingEntity getJoinMeetingEntity() {
        return joinMeetingEntity;
    }

    public void setJoinMeetingEntity(JoinMeetingEntity joinMeetingEntity) {
        this.joinMeetingEntity = joinMeetingEntity;
    }
}
