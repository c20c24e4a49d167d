package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class PushInfo implements Serializable {

    private PushInfo.ExtraBean extra;

    public PushInfo.ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean implements Serializable {

    }
}
