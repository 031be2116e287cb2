package com.melroria.entity;

/**
 * Logged-in user of the older screens.
 */
public class User {
    private String username;
    private String name;
    private String mobile;
    private String headimgurl;
    private String auth;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getAuth() {
        return auth;
    }
}
