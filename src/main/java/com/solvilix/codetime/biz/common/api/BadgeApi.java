/*
 * Retrofit interface that fetches one badge by id as an Observable of the nested Badge model,
 * which holds its image and whether it is obtained.
 */
package com.solvilix.codetime.biz.common.api;

import androidx.annotation.Keep;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface BadgeApi {

    @GET("badge/badges/{badge_id}")
    Observable<Badge> fetchBadgeInfo(@Path("badge_id") String badgeId);

    /**
     * Kept from shrinking so that its public fields keep the names the response is mapped onto.
     */
    @Keep
    class Badge {
        public String id;
        public String imageUrl;
        public boolean isObtained;
    }
}
