/*
 * Serializable, read-only pair of a meeting id and a status string, each with a getter only.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class AppointmentMeetingStatusEntity implements Serializable {

    private String id;

    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
