package com.sellelia.sdk.common.entity;

/**
 * Device notice that its storage was mounted.
 */
public class DiskMountResult extends DeviceInfo {
}
