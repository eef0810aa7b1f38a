/*
 * Account record holding the SDK user id, login name and password. Only the id has a setter, and
 * the name and password start empty.
 */
package com.alnevio.online.domain;

/**
 * 登录用户
 *
 */
public class SdkUser extends Domain {

    private long sdkUserId = 0;
    private String loginName = "";
    private String password = "";

    public long getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(long sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // Prints under the label "Session" rather than the class name.
        return "Session [sdkUserId=" + sdkUserId + ", loginName=" + loginName
                + ", password=" + password + "]";
    }

}
