/*
 * Plain holder for the user's id, token and raw login data. Each field starts as an empty string,
 * so a getter returns null only if null was set.
 */
package com.seldenix.base;

public class UserInfo {
    private String userId = "";
    private String token = "";
    private String rawData = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
