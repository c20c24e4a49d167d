package com.elsavia.tjapp.entity.response;

/**
 * A server result: the return code and its description (BaseResponse).
 */
public class BaseEntity extends BaseResponse<Object> {

    /**
     * Whether this result describes the meeting with the given id and password; a result that is
     * no meeting never does.
     */
    public boolean isSameMeeting(String meetingId, String password) {
        return false;
    }
}
