/*
 * Retrofit interface with three GET endpoints that return RxJava Observables, plus the response
 * bodies they map into. The fields are boxed types, so a value missing from the JSON stays null
 * instead of becoming 0. @Keep stops shrinking from renaming or removing these classes, which the
 * reflective mapping of field names relies on.
 */
package com.solvilix.codetime.home.user.api;

import androidx.annotation.Keep;

import retrofit2.http.GET;

import rx.Observable;

public interface UserApi {

    /**
     * 获取用户基础统计数据
     */
    @GET("/codetime/user_stats")
    Observable<UserStats> getUserStats();

    /**
     * 获取用户Vip信息
     */
    @GET("/codetime/py/members/users/info")
    Observable<VipUserInfo> getVipUserInfo();

    /**
     * 获取会员中心banner入口
     */
    @GET("/codetime/py/members/users/app/mine/entrance")
    Observable<VipCenterEntrance> getVipCenterEntrance();

    /**
     * Counts for the user. Any of them can be null when the response leaves it out.
     */
    @Keep
    class UserStats {
        public Integer exercisesCount;
        public Integer checkinCount;
        public Integer coursesCount;
        public Integer checkinDaysCount;
    }

    @Keep
    class VipUserInfo {
        public String nickname;  // 用户昵称
        public String createdAt;
        public String expireAt; // 到期时间
        public Integer remainDays; // 剩余天数(距到期时间还剩几天)
        public String memberStatus; // 会员状态
    }


    @Keep
    class VipCenterEntrance {
        public String imageUrl; // 会员中心入口图片
        public String url; // 会员中心入口图片跳转链接
    }

}
