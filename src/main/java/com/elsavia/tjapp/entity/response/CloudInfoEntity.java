/*
 * Holds one user's cloud-storage record: space totals, file and directory counts with their
 * limits, identifiers and timestamps kept as strings. Every field is plain storage and nothing is
 * derived.
 */
package com.elsavia.tjapp.entity.response;

/**
 * Suppresses the missing serialVersionUID warning for this class.
 */
@SuppressWarnings ("serial")
public class CloudInfoEntity extends BaseEntity{

    private String createTime;
    private long curDirCount;
    private long curFileCount;
    private int id;
    private long maxDirCount;
    private long maxFileCount;
    // totalSpace, like the counts and userId, is stored as a long, but its setter takes an int.
    private long totalSpace;
    private String updateTime;
    private long usedSpace;
    private long userId;



    public String getCreateTime() {
        return createTime;
    }

    public long getCurDirCount() {
        return curDirCount;
    }

    public long getCurFileCount() {
        return curFileCount;
    }

    public int getId() {
        return id;
    }

    public long getMaxDirCount() {
        return maxDirCount;
    }

    public long getMaxFileCount() {
        return maxFileCount;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    // This setter and the other int-typed setters widen the argument into a long field. A value
    // passed through them can never exceed Integer.MAX_VALUE (2,147,483,647), so a size of
    // 3,000,000,000 cannot be stored this way. Only setUsedSpace accepts a full long.
    public void setCurDirCount(int curDirCount) {
        this.curDirCount = curDirCount;
    }

    public void setCurFileCount(int curFileCount) {
        this.curFileCount = curFileCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxDirCount(int maxDirCount) {
        this.maxDirCount = maxDirCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public void setTotalSpace(int totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
