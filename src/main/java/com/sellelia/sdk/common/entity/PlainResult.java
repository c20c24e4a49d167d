/*
 * Adds no fields, so it carries only the inherited status fields.
 */
package com.sellelia.sdk.common.entity;

public class PlainResult extends BaseResult {
}
