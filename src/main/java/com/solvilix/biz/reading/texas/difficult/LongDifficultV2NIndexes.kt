/*
 * The Lazy scans tokens only on first read of its value; types [1, 2, 1, 1] give [0, 2, 3].
 */
package com.solvilix.biz.reading.texas.difficult

import com.solvilix.biz.reading.model.api.Token

// 高亮类型为 1 的 token 下标
private fun LongDifficultV2Adapter.nIndexs(tokens: List<Token>) = lazy {
    mutableListOf<Int>().also { indexes ->
        tokens.forEachIndexed { index, token ->
            if (token.highlightType == 1) {
                indexes.add(index)
            }
        }
    }
}
