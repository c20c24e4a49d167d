/*
 * Read-only document id and word count. The count is a string, so callers parse it if they need a
 * number.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class DocEntity implements Serializable {

    private String wordCount;

    private String documentId;

    public String getWordCount() {
        return wordCount;
    }

    public String getDocumentId() {
        return documentId;
    }
}
