/*
 * A function object that returns ServiceLocator.getInstance() each time it is invoked.
 */
package com.solvilix.biz.reading.book.article

import locator.ServiceLocator

internal object WebViewHolderQuarkService: () -> ServiceLocator {

    override fun invoke(): ServiceLocator {
        return ServiceLocator.getInstance()
    }
}
