/*
 * Wraps a list of FileCheckResultDtoEntity items in one field. The list is stored and returned as
 * given and stays null until the setter runs.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class FileCheckResults implements Serializable {
    private List<FileCheckResultDtoEntity> fileCheckResults;

    public List<FileCheckResultDtoEntity> getFileCheckResults() {
        return fileCheckResults;
    }

    public void setFileCheckResults(List<FileCheckResultDtoEntity> fileCheckResults) {
        this.fileCheckResults = fileCheckResults;
    }
}
