package com.solvilix.biz.account.user.http.auth.model;

/**
 * The answer to a third-party login: null token when the third-party account is linked (the session
 * is then set), else the token that creates an account for it or binds it to one.
 */
public class Token {
    public String token;
}
