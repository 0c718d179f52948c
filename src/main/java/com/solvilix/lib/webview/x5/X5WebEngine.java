package com.solvilix.lib.webview.x5;

import android.content.Context;

import sysweb.SysWebEngine;

/**
 * The web engine on Tencent's X5 core. The X5 SDK is not part of this build, so WebCoreChecker
 * never reports the core available and CodetimeWebService never picks this engine; its web views
 * would be the system ones.
 */
public class X5WebEngine extends SysWebEngine {

    public X5WebEngine(Context context) {
        initialize(context);
    }
}
