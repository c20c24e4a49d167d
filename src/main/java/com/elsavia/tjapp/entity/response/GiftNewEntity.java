package com.elsavia.tjapp.entity.response;

/**
 * 购买礼包卡实体类
 */

public class GiftNewEntity extends BaseEntity {
}
