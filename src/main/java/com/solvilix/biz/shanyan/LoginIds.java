package com.solvilix.biz.shanyan;

import com.solvilix.codetime.R;

/**
 * View ids of the app's views on the one-click login page.
 */
public final class LoginIds {
    public static final int bay_login = R.id.bay_login;
}
