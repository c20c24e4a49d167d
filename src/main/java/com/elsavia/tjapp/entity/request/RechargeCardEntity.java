package com.elsavia.tjapp.entity.request;

/**
 * Has no fields or methods; only its type carries meaning.
 */
public class RechargeCardEntity {
}
