package com.elsavia.cloudmeetingsdk.entity;

/**
 * Event: the meeting records were seen, so the meeting tab drops its "new" mark.
 */
public class CleanRedPoint {
}
