package com.elsavia.tjapp.entity.response;

public class BaseResponse extends BaseEntity {

    // TODO-GENERIC
}
