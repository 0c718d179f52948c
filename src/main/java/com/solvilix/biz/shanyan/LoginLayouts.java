package com.solvilix.biz.shanyan;

import com.solvilix.codetime.R;

/**
 * Layouts of the app's views on the one-click login page.
 */
public final class LoginLayouts {
    public static final int layout_3rd_custom_login = R.layout.layout_3rd_custom_login;
}
