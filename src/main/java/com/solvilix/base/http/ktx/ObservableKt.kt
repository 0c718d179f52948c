package com.solvilix.base.http.ktx

import android.content.Context
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.BizActivity
import com.trello.rxlifecycle.ActivityEvent
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Kotlin helpers for API calls: ends the call when the activity is destroyed, and subscribes
 * with lambdas on the io thread, answering on the main thread.
 */
fun <T> Observable<T>.bindLifecycleKt(activity: BizActivity): Observable<T> {
    return compose(activity.bindUntilEvent<T>(ActivityEvent.DESTROY))
}

/**
 * Errors go through SBRespController, so a 401 or 427 reaches the global handlers before onError.
 */
fun <T> Observable<T>.subscribeKt(
    context: Context,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
): Subscription {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SBRespController.create(context, object : SBRespHandler<T>() {
            override fun onSuccess(data: T) {
                onSuccess.invoke(data)
            }

            override fun onFailure(error: Throwable) {
                onError.invoke(error)
            }
        }))
}
