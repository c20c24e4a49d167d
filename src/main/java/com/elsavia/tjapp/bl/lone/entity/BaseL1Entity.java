/*
 * Adds no members of its own and inherits everything from BaseEntity.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class BaseL1Entity extends BaseEntity {
}
