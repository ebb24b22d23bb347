/*
 * Plain holder for the logged-in user's uid, username, token and gid, with a getter and a setter
 * for each field. There is no validation or copying.
 */
package com.zensatra.common.entity;

/**
 * 描述 : 登录用户信息
 */
public class UserEntity {
    private String uid;
    private String username;
    private String token;
    private String gid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
