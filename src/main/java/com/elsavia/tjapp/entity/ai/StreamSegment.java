/*
 * Segment of streamed content with a status and its own code string, kept apart from the retCode
 * it inherits through BaseEntity.
 */
package com.elsavia.tjapp.entity.ai;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class StreamSegment extends BaseEntity {

    private String content;

    private String status;

    private String code;

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
