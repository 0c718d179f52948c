/*
 * Makes the base web page activity draw behind a transparent status bar when the launch intent's
 * isLoadFromTop extra is true.
 */
package com.solvilix.biz.reading.texas.difficult

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.solvilix.biz.web.activity.SolvilixWebPageActivity

class ReadingSolvilixWebPageActivity : SolvilixWebPageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            val isLoadFromTop = intent.getBooleanExtra("isLoadFromTop", false)
            // 页面从顶部加载
            if (isLoadFromTop) {
                // 内容延伸到状态栏下方，状态栏透明
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        // The window flags are set before super.onCreate, so they are already in place when the
        // base activity's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    companion object
}
