package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ActionEvent implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
