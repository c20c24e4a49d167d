/*
 * Models a task response: its status, result version, original text counts, a list of named roles
 * and a nested regularity block that wraps a list of result entries. Data runs down from
 * RegularityResult to RegularityDTO to ResultDTO, each a plain holder. Every nested type is
 * Serializable, so the whole tree can be serialised with the outer object.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class RegularityResult implements Serializable {

    private String originalTextDeletedNum;
    private String originalTextNum;
    /**
     * The entry list sits one level down, so reading it takes getRegularity() and then
     * getResult(), and either step returns null if that part was never set.
     */
    private RegularityDTO regularity;
    private String resultVersion;
    /**
     * Free text; this class defines no status values, so callers compare the strings themselves.
     */
    private String taskStatus;
    private List<RolesDTO> roles;

    public String getOriginalTextDeletedNum() {
        return originalTextDeletedNum;
    }

    public void setOriginalTextDeletedNum(String originalTextDeletedNum) {
        this.originalTextDeletedNum = originalTextDeletedNum;
    }

    public String getOriginalTextNum() {
        return originalTextNum;
    }

    public void setOriginalTextNum(String originalTextNum) {
        this.originalTextNum = originalTextNum;
    }

    public RegularityDTO getRegularity() {
        return regularity;
    }

    public void setRegularity(RegularityDTO regularity) {
        this.regularity = regularity;
    }

    public String getResultVersion() {
        return resultVersion;
    }

    public void setResultVersion(String resultVersion) {
        this.resultVersion = resultVersion;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public List<RolesDTO> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesDTO> roles) {
        this.roles = roles;
    }

    public static class RegularityDTO implements Serializable {
        private List<ResultDTO> result;

        public List<ResultDTO> getResult() {
            return result;
        }

        public void setResult(List<ResultDTO> result) {
            this.result = result;
        }

        /**
         * Each entry keeps contents, name, prl and timeOffset exactly as given, with no checks or
         * defaults.
         */
        public static class ResultDTO implements Serializable {

            private String contents;
            private String name;
            private String prl;
            private int timeOffset;

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrl() {
                return prl;
            }

            public void setPrl(String prl) {
                this.prl = prl;
            }

            public int getTimeOffset() {
                return timeOffset;
            }

            public void setTimeOffset(int timeOffset) {
                this.timeOffset = timeOffset;
            }
        }
    }

    public static class RolesDTO implements Serializable {

        private String name;
        private String role;
        /**
         * Stored as an int, whereas RegularityFinalResult keeps its saveTime as a long.
         */
        private int updatedAt;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
