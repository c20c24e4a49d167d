/*
 * Wraps a list of SupportedLanguageEntity items in one field. The list is stored and returned as
 * given, and it is null until setList is called.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class SupportedLanguagesListEntity extends BaseEntity {
    private List<SupportedLanguageEntity> list;

    public List<SupportedLanguageEntity> getList() {
        return list;
    }

    public void setList(List<SupportedLanguageEntity> list) {
        this.list = list;
    }
}
