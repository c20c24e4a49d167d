/*
 * Holds an easeMobId and a password as plain strings on top of BaseEntity, each read and written
 * only through its own getter and setter.
 */
package com.elsavia.tjapp.entity.response;

public class GenerateOrGetEntity extends BaseEntity{
    private String easeMobId;
    private String password;

    public String getEaseMobId() {
        return easeMobId;
    }

    public String getPassword() {
        return password;
    }

    public void setEaseMobId(String easeMobId) {
        this.easeMobId = easeMobId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
