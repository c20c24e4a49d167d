package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberRoleEntity extends BaseEntity {

    private ArrayList<RoleBean> v;

    private ArrayList<MemberBean> m;

    public ArrayList<RoleBean> getV() {
        return v;
    }

    public void setV(ArrayList<RoleBean> v) {
        this.v = v;
    }

    public ArrayList<MemberBean> getM() {
        return m;
    }

    public void setM(ArrayList<MemberBean> m) {
        this.m = m;
    }

    public static class MemberBean implements Serializable {

    }

    public static class RoleBean implements Serializable {

    }
}
