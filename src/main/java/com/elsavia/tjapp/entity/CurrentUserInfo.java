package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class CurrentUserInfo implements Serializable {

    private List<Object> roleLabel;

    private int ocrRemain;

    public List<Object> getRoleLabel() {
        return roleLabel;
    }

    public int getOcrRemain() {
        return ocrRemain;
    }
}
