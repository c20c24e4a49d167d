/*
 * Holds a document identifier and its translation status, both strings stored as given. The fields
 * are package-private, so classes in this package can read them without the getters.
 */
package com.elsavia.tjapp.entity.response;

public class DocStatusVo extends  BaseEntity {
    String documentId;
    String translateStatus;

    public String getDocumentId() {
        return documentId;
    }

    public String getTranslateStatus() {
        return translateStatus;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setTranslateStatus(String translateStatus) {
        this.translateStatus = translateStatus;
    }
}
