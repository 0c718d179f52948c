/*
 * Lazily builds one process-wide repository whose NotificationApiV3 is generated from SBClient's
 * shared Retrofit client, and hands unread-message requests straight to it.
 */
package com.solvilix.api.notification;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.Observable;

/**
 * The user's notifications, one shared instance per process.
 */
public class NotificationRepository {
    private static NotificationRepository instance;
    private final NotificationApiV3 api;

    private NotificationRepository(NotificationApiV3 api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static synchronized NotificationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationRepository(
                    SBClient.getInstanceV3(context).getClient().create(NotificationApiV3.class));
        }
        return instance;
    }

    public Observable<NotificationApiV3.UnreadMessagesInfo> fetchUnreadMessages() {
        return api.fetchUnreadMessages();
    }
}
