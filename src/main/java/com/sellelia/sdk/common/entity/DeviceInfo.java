package com.sellelia.sdk.common.entity;

/**
 * Device state notice passed to an InfoListener.
 */
public class DeviceInfo extends BaseResult {
}
