package com.elsavia.tjapp.entity.response;

public class BaseResponse<T> extends BaseEntity {

}
