/*
 * Holds sync bookkeeping for one account scope: the completion time to use in the next query, when
 * the last sync ran, and a sync status string. It is a plain bean filled field by field or through
 * the all-field constructor. Its time fields are boxed Long values that stay null until set.
 */
package com.elsavia.tjapp.entity.echo;

import java.io.Serializable;

public class EchoUpdateTime implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 数据库ID
     */
    private Long id;

    /**
     * 账号维度标识
     */
    private String accountScope;

    /**
     * 下一次查询用的完成时间
     */
    private Long nextCompletedTime;

    /**
     * 最近一次同步时间
     */
    private Long lastSyncAt;

    /**
     * 同步状态
     */
    private String syncStatus;

    public EchoUpdateTime() {
    }

    /**
     * Arguments follow declaration order. nextCompletedTime and lastSyncAt are both Long, so
     * swapping them still compiles.
     */
    public EchoUpdateTime(Long id, String accountScope, Long nextCompletedTime, Long lastSyncAt, String syncStatus) {
        this.id = id;
        this.accountScope = accountScope;
        this.nextCompletedTime = nextCompletedTime;
        this.lastSyncAt = lastSyncAt;
        this.syncStatus = syncStatus;
    }

    public String getAccountScope() {
        return this.accountScope;
    }

    public Long getId() {
        return this.id;
    }

    public Long getLastSyncAt() {
        return this.lastSyncAt;
    }

    /**
     * Returns null when nothing has been stored, so callers need a separate path for a first
     * query.
     */
    public Long getNextCompletedTime() {
        return this.nextCompletedTime;
    }

    public String getSyncStatus() {
        return this.syncStatus;
    }

    public void setAccountScope(String accountScope) {
        this.accountScope = accountScope;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastSyncAt(Long lastSyncAt) {
        this.lastSyncAt = lastSyncAt;
    }

    public void setNextCompletedTime(Long nextCompletedTime) {
        this.nextCompletedTime = nextCompletedTime;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
