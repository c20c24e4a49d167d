/*
 * Serializable snapshot of an enterprise directory: departments and members, both as lists of
 * DeptItemEntity, plus a version string.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;
import java.util.List;

public class EnterpriseEntity implements Serializable {
    //部门JSON对象
    private List<DeptItemEntity> department;
    //成员JSON对象
    private List<DeptItemEntity> member;
    //数据版本号
    private String version;

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * object's data.
     */
    public List<DeptItemEntity> getDepartment() {
        return department;
    }

    public void setDepartment(List<DeptItemEntity> department) {
        this.department = department;
    }

    public List<DeptItemEntity> getMember() {
        return member;
    }

    public void setMember(List<DeptItemEntity> member) {
        this.member = member;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
