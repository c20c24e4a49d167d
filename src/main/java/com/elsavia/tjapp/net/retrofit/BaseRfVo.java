package com.elsavia.tjapp.net.retrofit;

/**
 * The name the Retrofit services and their callers use for BaseVo (whose toString already reads
 * "BaseRfVo"); all of its fields and checks come from BaseVo.
 */
public class BaseRfVo<T> extends BaseVo<T> {

    /**
     * The server's message; BaseVo keeps it as desc (its toString prints it as msg).
     */
    public String getMsg() {
        return getDesc();
    }
}
