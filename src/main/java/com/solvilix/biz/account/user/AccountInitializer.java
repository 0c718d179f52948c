package com.solvilix.biz.account.user;

import android.content.Context;

import com.solvilix.biz.account.user.sdk.login.LoginConfig;

import app.account.AccountService;
import locator.ServiceLocator;
import modules.BootModule;

/**
 * Boot module of the account: registers the account service with its login config.
 */
public class AccountInitializer implements BootModule {
    private final LoginConfig loginConfig;

    public AccountInitializer(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    @Override
    public void init(Context context) {
        ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(loginConfig));
    }
}
