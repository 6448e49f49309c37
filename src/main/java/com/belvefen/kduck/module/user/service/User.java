/*
 * Wraps a k_user row as a map, and each accessor reads or writes the key named after its field
 * through the ValueMap base. The identity and contact fields (id, name, phone, email, openId, id
 * card number and id type) have both getters and setters. The profile and registration fields have
 * setters only.
 */
package com.belvefen.kduck.module.user.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * A person known to the program (a k_user row).
 */
public class User extends ValueMap {

    public User() {
    }

    public User(Map<String, Object> map) {
        super(map);
    }

    /**
     * UserHolder.getUserId returns this value for the current thread's user.
     */
    public String getUserId() {
        return getValueAsString("userId");
    }

    /**
     * UserServiceImpl.addUser stores the generated id under this key.
     */
    public void setUserId(String userId) {
        setValue("userId", userId);
    }

    /**
     * UserHolder.getUserName returns this value for the current thread's user.
     */
    public String getUserName() {
        return getValueAsString("userName");
    }

    public void setUserName(String userName) {
        setValue("userName", userName);
    }

    public String getPhone() {
        return getValueAsString("phone");
    }

    public void setPhone(String phone) {
        setValue("phone", phone);
    }

    public String getEmail() {
        return getValueAsString("email");
    }

    public void setEmail(String email) {
        setValue("email", email);
    }

    public String getOpenId() {
        return getValueAsString("openId");
    }

    public void setOpenId(String openId) {
        setValue("openId", openId);
    }

    public String getIdCardNum() {
        return getValueAsString("idCardNum");
    }

    public void setIdCardNum(String idCardNum) {
        setValue("idCardNum", idCardNum);
    }

    public String getIdType() {
        return getValueAsString("idType");
    }

    public void setIdType(String idType) {
        setValue("idType", idType);
    }

    /**
     * Stored as a Date object under "birthday"; there is no typed getter for reading it back.
     */
    public void setBirthday(Date birthday) {
        setValue("birthday", birthday);
    }

    public void setGender(Integer gender) {
        setValue("gender", gender);
    }

    public void setHeadImg(String headImg) {
        setValue("headImg", headImg);
    }

    public void setNation(String nation) {
        setValue("nation", nation);
    }

    public void setNationality(String nationality) {
        setValue("nationality", nationality);
    }

    public void setNativePlace(String nativePlace) {
        setValue("nativePlace", nativePlace);
    }

    public void setPolitical(String political) {
        setValue("political", political);
    }

    public void setRegisterOpenId(String registerOpenId) {
        setValue("registerOpenId", registerOpenId);
    }

    public void setRegisterPhone(String registerPhone) {
        setValue("registerPhone", registerPhone);
    }
}
