/*
 * Holds two lists of membership records: v of RoleBean and m of MemberBean. Both bean types carry
 * an id, start and end times, a user id and a role. MemberBean reuses RoleBean.Role, so both share
 * one role shape. Apart from RoleBean.getStartTime, the beans expose only setters.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Membership of the user: "V" holds the member (vip) entries, "M" the privilege entries.
 */
public class MemberRoleEntity extends BaseEntity {

    /**
     * Typed as ArrayList, not List, so setV needs that concrete type. Both lists are null until
     * set.
     */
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

    /**
     * Same fields as RoleBean but a separate class, not a subclass, so a change to one does not
     * carry over to the other.
     */
    public static class MemberBean implements Serializable {

        private int id;

        /**
         * startTime and endTime are longs, and nothing checks that the end comes after the start.
         */
        private long startTime;

        private long endTime;

        private long userId;

        /**
         * Typed as RoleBean.Role, so the role class belongs to RoleBean and is shared with it.
         */
        private RoleBean.Role role;

        public void setId(int id) {
            this.id = id;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setRole(RoleBean.Role role) {
            this.role = role;
        }
    }

    public static class RoleBean implements Serializable {

        private int id;

        private long startTime;

        private long endTime;

        private long userId;

        private Role role;

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The only getter in these bean classes; every other field is reached only through
         * setters.
         */
        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setRole(Role role) {
            this.role = role;
        }

        /**
         * A role's int id, name and type string, set only through setters.
         */
        public static class Role implements Serializable {

            private int id;

            private String name;

            private String type;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
