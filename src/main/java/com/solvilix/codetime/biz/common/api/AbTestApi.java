/*
 * Retrofit interface that fetches the user's A/B test plan for a given test id as an Observable.
 */
package com.solvilix.codetime.biz.common.api;

import com.solvilix.codetime.common.model.AbTestPlan;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AbTestApi {
    @GET("/abtest/userplan")
    Observable<AbTestPlan> fetchAbTestPlan(@Query("abtest_id") String abTestId);
}
