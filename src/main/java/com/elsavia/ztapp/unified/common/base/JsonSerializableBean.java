/*
 * Serializable base whose toJsonString returns the subclass instance as JSON through JsonUtils.
 */
package com.elsavia.ztapp.unified.common.base;

import com.elsavia.ztapp.unified.common.utils.JsonUtils;

import java.io.Serializable;

/**
 * <p>
 * 实现序列化
 */
public abstract class JsonSerializableBean implements Serializable {

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }

}
