/*
 * Web view listener for check-in achievement pages that keeps the default handler list but swaps
 * ShareListener for a nested subclass. getHandlerClasses takes the parent's list, removes
 * ShareListener.class and appends the nested class, so the share handler in the returned list is
 * the nested one. The nested class only wraps the inherited constructor and share() in trace
 * calls.
 */
package com.solvilix.biz.checkin.webview;

import app.lifecycle.ActivityHost;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareListener;
import com.solvilix.biz.web.handler.WebViewHandler;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CheckinAchivementWebViewListener extends DefaultWebViewListener {

    /**
     * Sharing behaviour comes entirely from ShareListener; this subclass adds only trace enter and
     * exit calls.
     */
    private static class CheckinAchivementAOPShareListener extends ShareListener {
        protected CheckinAchivementAOPShareListener(ActivityHost host) {
            super(host);
            MethodTrace.enter(2239);
            MethodTrace.exit(2239);
        }

        @Override
        protected void share() {
            MethodTrace.enter(2240);
            super.share();
            MethodTrace.exit(2240);
        }
    }

    protected CheckinAchivementWebViewListener(ActivityHost host) {
        super(host);
        MethodTrace.enter(2241);
        MethodTrace.exit(2241);
    }

    // Swaps the default share handler for the check-in achievement one.
    @Override
    protected List<Class<? extends WebViewHandler>> getHandlerClasses() {
        MethodTrace.enter(2242);
        List<Class<? extends WebViewHandler>> handlerClasses = super.getHandlerClasses();
        // Changes the list the parent returned, so that list must be modifiable or remove throws
        // UnsupportedOperationException; if ShareListener.class is absent, nothing is removed and
        // the nested class is still appended.
        handlerClasses.remove(ShareListener.class);
        handlerClasses.add(CheckinAchivementAOPShareListener.class);
        MethodTrace.exit(2242);
        return handlerClasses;
    }
}
