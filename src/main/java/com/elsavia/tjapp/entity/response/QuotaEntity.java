/*
 * Adds no members to CardEntity; it differs only in its type and in declaring Serializable.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.usercenter.card.model.CardEntity;

import java.io.Serializable;

public class QuotaEntity extends CardEntity implements Serializable {

}
