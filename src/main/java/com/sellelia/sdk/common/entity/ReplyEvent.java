package com.sellelia.sdk.common.entity;

/**
 * Device event passed to a ReplyListener.
 */
public class ReplyEvent extends BaseResult {
}
