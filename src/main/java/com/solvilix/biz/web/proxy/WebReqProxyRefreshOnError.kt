/*
 * Error callback that swallows any failure and leaves the stored proxy flag as it was.
 */
package com.solvilix.biz.web.proxy

internal object WebReqProxyRefreshOnError : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        // ignore error
    }
}
