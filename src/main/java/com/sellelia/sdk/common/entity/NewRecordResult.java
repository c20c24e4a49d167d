package com.sellelia.sdk.common.entity;

/**
 * Device notice that a new recording was made.
 */
public class NewRecordResult extends SignalInfo {
}
