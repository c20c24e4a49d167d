package com.sellelia.sdk.common.entity;

/**
 * Device notice that a new file was written.
 */
public class NewFileResult extends SignalInfo {
}
