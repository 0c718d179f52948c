/*
 * Write-only bean crediting a sentence's author: numberId, username and nickname are set here, and
 * the class has no getter for them.
 */
package com.solvilix.bay.biz.words.model;

/**
 * The user credited with an example sentence.
 */
public class User {
    private long numberId;
    private String username;
    private String nickname;

    public void setNumberId(long numberId) {
        this.numberId = numberId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
