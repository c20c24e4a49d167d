/*
 * Plain holder of six public string fields with no behavior; callers set and read them directly.
 */
package com.iflytek.xiot.thirdparty;

/**
 * Shadow query entity
 */
public class ShadowRecord {
    public String         value1;
    public String         value2;
    public String         value3;
    public String         value4;
    public String         value5;
    public String         value6;
}
