/*
 * Plain holder of the signed-in user's profile: the id and names, contact fields, a head image
 * URL, the is_system flag and an auth string, each stored as given.
 */
package com.melroria.entity;

/**
 * Logged-in user of the older screens.
 */
public class User {
    private int id;
    private String username;
    private String name;
    /**
     * A single string; nothing here splits it into several addresses.
     */
    private String emails;
    private String mobile;
    private String headimgurl;
    /**
     * An int rather than a boolean; its values are not interpreted here.
     */
    private int is_system;
    private String auth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getIs_system() {
        return is_system;
    }

    public void setIs_system(int is_system) {
        this.is_system = is_system;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
