package com.solvilix.biz.common.utils;

import com.solvilix.biz.common.cview.notification.NotificationIconView;

/**
 * Puts the unread count on a bell icon.
 */
public final class NotificationBadgeUtil {

    private NotificationBadgeUtil() {
    }

    /** A null icon (its menu not built yet) is left alone; the caller applies the count later. */
    public static void updateBadge(NotificationIconView icon, int count) {
        if (icon != null) {
            icon.setBadgeCount(count);
        }
    }
}
