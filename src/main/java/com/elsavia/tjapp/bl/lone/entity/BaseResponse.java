package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class BaseResponse<T> extends BaseEntity {

}
