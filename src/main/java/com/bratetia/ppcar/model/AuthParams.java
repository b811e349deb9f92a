/*
 * Write-only holder of an app key, secret, token and user id. Each setter stores its argument as
 * given, null included, and the class has no getters.
 */
package com.bratetia.ppcar.model;

public class AuthParams {
    private String appKey;
    private String secret;
    private String token;
    private String userId;

    public void setAppKey(String appKey2) {
        this.appKey = appKey2;
    }

    public void setSecret(String secret2) {
        this.secret = secret2;
    }

    public void setToken(String token2) {
        this.token = token2;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }
}
