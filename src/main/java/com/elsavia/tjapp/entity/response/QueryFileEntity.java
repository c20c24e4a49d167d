/*
 * Holds two String-keyed maps: one to plain status strings and one to FileOrderStatu objects.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.Map;

public class QueryFileEntity implements Serializable {

    /**
     * Both maps are stored and returned by reference, so callers share and can change them.
     */
    private Map<String, String> file2statu;

    private Map<String, FileOrderStatu> fileOrderStatuMap;

    public Map<String, String> getFile2statu() {
        return file2statu;
    }

    public void setFile2statu(Map<String, String> file2statu) {
        this.file2statu = file2statu;
    }

    public Map<String, FileOrderStatu> getFileOrderStatuMap() {
        return fileOrderStatuMap;
    }

    public void setFileOrderStatuMap(Map<String, FileOrderStatu> fileOrderStatuMap) {
        this.fileOrderStatuMap = fileOrderStatuMap;
    }
}
