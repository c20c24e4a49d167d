/*
 * Holds a user's profile data as plain fields, each with a getter and setter and no other logic.
 * Ten string fields start as empty strings, so their getters return "" rather than null unless
 * null is set explicitly. The remaining strings and the roles list start as null, and the numeric
 * fields start at zero. It does not extend BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class userInfo {

    /**
     * These empty-string defaults apply only from construction; a setter given null replaces them
     * with null.
     */
    private String nickName = "";
    private String email = "";
    private String gender = "";
    private String occupation = "";
    private String companyName = "";
    private String qq = "";
    private String birthday = "";
    private String address = "";
    private String industry = "";
    private String getObjectFrom = "";
    /**
     * From phone onward no default is given, so these strings read as null until their setters
     * run.
     */
    private String phone;
    private String profession;
    private String accountType;
    private String userName;
    private String name;
    private String idCard;
    /**
     * setRoles stores the caller's list reference directly, so later changes to that list show
     * through getRoles, and the reverse.
     */
    private List<String> roles;
    private long createTime;
    private String userExtendInfo;
    private long userId;
    /**
     * payType starts at 0, and no value is checked or restricted here.
     */
    private int payType;

    public String getAccountType() {
        return accountType;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The getter name doubles the get prefix because the field itself is named getObjectFrom.
     */
    public String getGetObjectFrom() {
        return getObjectFrom;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIndustry() {
        return industry;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfession() {
        return profession;
    }

    public String getQq() {
        return qq;
    }

    /**
     * Returns the stored list itself, or null if setRoles was never called.
     */
    public List<String> getRoles() {
        return roles;
    }

    public String getUserExtendInfo() {
        return userExtendInfo;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGetObjectFrom(String getObjectFrom) {
        this.getObjectFrom = getObjectFrom;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setUserExtendInfo(String userExtendInfo) {
        this.userExtendInfo = userExtendInfo;
    }

    /**
     * Takes an int and widens it into the long userId field on assignment.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
