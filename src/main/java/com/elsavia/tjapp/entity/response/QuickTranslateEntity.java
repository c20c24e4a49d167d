/*
 * Response carrying one content string, readable and settable, on top of the base response fields.
 */
package com.elsavia.tjapp.entity.response;

public class QuickTranslateEntity extends BaseEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
