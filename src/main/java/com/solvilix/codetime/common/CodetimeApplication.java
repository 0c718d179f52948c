/*
 * Application entry point that hands startup to the hot-load host, with
 * CodetimeApplicationDelegate as the default delegate class.
 */
package com.solvilix.codetime.common;

import androidx.annotation.Keep;

import com.solvilix.biz.hotload.host.HotLoadApplication;

@Keep
public class CodetimeApplication extends HotLoadApplication {

    public CodetimeApplication() {
        super("com.solvilix.codetime.common.CodetimeApplicationDelegate");
    }

    protected CodetimeApplication(String delegateClassName) {
        super(delegateClassName);
    }
}
