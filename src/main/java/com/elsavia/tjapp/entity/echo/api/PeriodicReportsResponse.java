/*
 * Holds one page of periodic reports with paging and count fields: a hasMore flag, two completion
 * times, and total, read and unread counts. All members are plain accessors with no derived
 * values, so the counts are neither computed from nor checked against the report list.
 */
package com.elsavia.tjapp.entity.echo.api;

import java.io.Serializable;
import java.util.List;

/**
 * Periodic report list response.
 */
public class PeriodicReportsResponse implements Serializable {
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean hasMore;
    private Long lastestCompletedTime;
    private Long nextCompletedTime;
    private List<PeriodicReportDto> periodicReports;
    /**
     * The counts and times use wrapper types, so absent values stay null and must be checked
     * before unboxing to int or long.
     */
    private Integer readCount;
    private Integer total;
    private Integer unreadCount;

    public Long getLastestCompletedTime() {
        return lastestCompletedTime;
    }

    public Long getNextCompletedTime() {
        return nextCompletedTime;
    }

    public List<PeriodicReportDto> getPeriodicReports() {
        return periodicReports;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastestCompletedTime(Long lastestCompletedTime) {
        this.lastestCompletedTime = lastestCompletedTime;
    }

    public void setNextCompletedTime(Long nextCompletedTime) {
        this.nextCompletedTime = nextCompletedTime;
    }

    public void setPeriodicReports(List<PeriodicReportDto> periodicReports) {
        this.periodicReports = periodicReports;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
