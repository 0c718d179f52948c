/*
 * Mutable holder for review page data about an article or book: language flags, cover URLs,
 * purchase and membership state, and reading figures.
 */
package com.solvilix.biz.reading.model.biz

import androidx.annotation.Keep

/**
 * Every field is a var with a default, so an instance can be built empty and filled in field by
 * field.
 */
@Keep
class ReviewPageData {
    var sharePageUrl: String? = null
    var titleCn = ""

    // 文章id
    var articleId: String? = null

    // 书籍id
    var bookId: String? = null
    var bookName: String? = null

    var isNeedShowReaderBtn = true

    var isEnLanguage = true

    var displayLanguage = false

    // 书籍封面Urls
    var coverUrls: List<String>? = null

    // 购买产品id
    var productId: String? = null

    // 是否购买
    var purchased = false

    // 是否是Membership会员
    var isMembership = false

    // 是否会员免费
    var freeForMembership = false

    // 阅读使用时间
    var usedTime = 0
    var readingSpeed = 0
    var length = 0
    var nextArticleId: String? = null
}
