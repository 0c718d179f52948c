package com.solvilix.biz.account.user.http.v3bay.model;

/**
 * Whether an account's password login also needs its two-step verification code.
 */
public class MultiFactorAuthRequired {
    public boolean require2fa;
}
