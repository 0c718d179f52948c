/*
 * Handles a click on a news example's source: it records the lookup entrance for analytics, then
 * opens the source through the ActivityLauncher service. businessId 2 builds an intent from
 * article and paragraph codes and starts it from the panel's context. businessId 1 calls
 * openWithExtras with book, article and paragraph codes. Other ids only record the entrance and
 * the click.
 */
package com.solvilix.biz.reading.ws.view

import android.view.View
import analytics.Analytics
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.api.vocabularybook.model.Source
import app.navigation.ActivityLauncher
import locator.ServiceLocator

/**
 * 说明:
 * 新闻事件点击跳转
 */
internal class SourceClickListener(private val source: Source,val newsView:NewsScenesView) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val objective = source.objective
        Analytics.getInstance().setEntrance("查词框")
        if (source.businessId == 2) {
            // If no ActivityLauncher is registered, ?.let skips navigation silently.
            ServiceLocator.getInstance().getService(ActivityLauncher::class.java)?.let {
                newsView.context.startActivity(it.buildIntent(newsView.context, objective.getArticleCode(), objective.getParagraphCode()))
            }
        } else if (source.businessId == 1) {
            ServiceLocator.getInstance().getService(ActivityLauncher::class.java)?.let {
                it.openWithExtras(newsView.context, objective.getBookCode(), objective.getArticleCode(), objective.getParagraphCode())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
