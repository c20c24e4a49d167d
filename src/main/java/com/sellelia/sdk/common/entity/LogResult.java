/*
 * An empty subtype of BaseResult that adds no fields or methods.
 */
package com.sellelia.sdk.common.entity;

public class LogResult extends BaseResult {
}
