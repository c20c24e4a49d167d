/*
 * Adds no members of its own, so it carries only what BaseEntity defines.
 */
package com.elsavia.tjapp.entity.response;

public class RechargeInfoVo extends BaseEntity{
}
