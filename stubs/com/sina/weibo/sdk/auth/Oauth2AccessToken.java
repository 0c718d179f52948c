package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's Oauth2AccessToken (not served by the registry): what a successful
 * authorization gives.
 */
public class Oauth2AccessToken {
    private final String token;
    private final String refreshToken;

    public Oauth2AccessToken(String token, String refreshToken) {
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
