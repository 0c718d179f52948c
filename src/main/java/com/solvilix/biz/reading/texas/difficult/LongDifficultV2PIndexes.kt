/*
 * Evaluation waits for the first read of the Lazy's value; types [2, 3, 2] give [0, 2], and no
 * type 2 gives an empty list.
 */
package com.solvilix.biz.reading.texas.difficult

import com.solvilix.biz.reading.model.api.Token

// 高亮类型为 2 的 token 下标
private fun LongDifficultV2Adapter.pIndexs(tokens: List<Token>) =
        lazy {
            mutableListOf<Int>().also { indexes ->
                tokens.forEachIndexed { index, token ->
                    if (token.highlightType == 2) {
                        indexes.add(index)
                    }
                }
            }
        }
