package com.sellelia.sdk.common.entity;

/**
 * Device notice that it powers off.
 */
public class PowerOffResult extends ReplyEvent {
}
