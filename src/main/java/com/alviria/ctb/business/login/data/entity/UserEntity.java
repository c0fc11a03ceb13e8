/*
 * Plain data holder for a user, filled by Gson from JSON or through its setters. province,
 * authToken, userId and logOut have getters only, so only parsing sets them. A key missing from
 * the JSON leaves its string null and logOut false.
 */
package com.alviria.ctb.business.login.data.entity;

/**
 * 用户信息: the WeChat profile sent at login and the user the server answers with (field names are
 * the JSON keys). It is stored whole in the user_entity preference.
 */
public class UserEntity {

    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field changes the JSON it
     * reads and writes, including the stored copy.
     */
    private String nickname;

    private String unionId;

    private String openId;

    private String headImageUrl;

    private String city;

    private String country;

    private String gender;

    private String province;

    private String phone;

    /**
     * Read by both getAuthToken and getToken.
     */
    private String authToken;

    private String userId;

    /**
     * true: the account was logged off and may not log in again.
     */
    private boolean logOut;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * The login token the reply carries, i.e. authToken.
     */
    public String getToken() {
        // Returns exactly what getAuthToken returns.
        return authToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogOut() {
        return logOut;
    }
}
