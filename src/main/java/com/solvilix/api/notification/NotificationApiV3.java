package com.solvilix.api.notification;

import androidx.annotation.Keep;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Retrofit endpoints of the user's notifications.
 */
public interface NotificationApiV3 {

    @GET("/notification/v3/unread_messages")
    Observable<UnreadMessagesInfo> fetchUnreadMessages();

    /** How many messages the user has not read. */
    @Keep
    class UnreadMessagesInfo {
        public int total;
    }
}
