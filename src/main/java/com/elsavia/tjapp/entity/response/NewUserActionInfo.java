package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserActionInfo extends BaseEntity {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

    }
}
