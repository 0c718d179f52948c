/*
 * Static helpers that each record one analytics event. Each method asks the EventLogger singleton
 * for a new builder named after the interaction, puts a few properties under fixed keys, and calls
 * send() straight away. No state is kept between calls, and the methods do not depend on one
 * another or on call order. Most property values are passed through exactly as the caller gave
 * them.
 */
package app.analytics;

import java.util.Map;

import tracking.EventBuilder;
import tracking.EventLogger;

/**
 * 事件埋点
 */
public class EventTracker {

    public static void trackNewUserGiftPopUp(String popupType, String action) {
        EventLogger.getInstance().newEvent("APPNewUserGiftPopUp")
                .put("popup_type", popupType)
                .put("action", action)
                .send();
    }

    public static void trackAppCommentPopUp(String popupType, String action) {
        EventLogger.getInstance().newEvent("AppCommentPopUp")
                .put("popup_type", popupType)
                .put("action", action)
                .send();
    }

    public static void trackAchievementEntrance(String page, String type) {
        EventLogger.getInstance().newEvent("ClickAchievementEntrance")
                .put("from", page)
                .put("type", type)
                .send();
    }

    /**
     * "btn_type" is put first, then every entry of params is copied in the map's iteration order.
     * A params key equal to "btn_type" is therefore put again later, and the builder's handling of
     * a repeated key decides which value is kept. params must not be null, because entrySet() is
     * called on it directly.
     */
    public static void trackAppHomeLink(String link, Map<String, String> params) {
        EventBuilder eventBuilder = EventLogger.getInstance().newEvent("ClickAppHomeLink");
        eventBuilder.put("btn_type", link);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            eventBuilder.put(entry.getKey(), entry.getValue());
        }
        eventBuilder.send();
    }

    /**
     * The states string goes under the key "cardstates", the same key trackStudyCardClick uses.
     */
    public static void trackEmptyCardClick(String states) {
        EventLogger.getInstance().newEvent("ClickEmptyCard")
                .put("cardstates", states)
                .send();
    }

    /**
     * "platform" is always the constant "APP". The view and click variants of both popup kinds
     * share this key layout and differ only in the event name.
     */
    public static void trackIndexCustomPopUpClick(String popupName) {
        EventLogger.getInstance().newEvent("ClickIndexCustomPopUp")
                .put("popup_name", popupName)
                .put("platform", "APP")
                .send();
    }

    public static void trackIndexNormalPopUpClick(String popupName) {
        EventLogger.getInstance().newEvent("ClickIndexNormalPopUp")
                .put("popup_name", popupName)
                .put("platform", "APP")
                .send();
    }

    /**
     * A menu entry of the user page's grid was clicked; name is its title.
     */
    public static void trackMenuClick(String name) {
        EventLogger.getInstance().newEvent("ClickUserPageMenu")
                .put("name", name)
                .send();
    }

    /**
     * An event with one free-form detail, such as the user agent.
     */
    public static void track(String event, String detail) {
        // The event name comes from the caller, so any event name can be emitted through this
        // method. The only property it carries is "detail".
        EventLogger.getInstance().newEvent(event)
                .put("detail", detail)
                .send();
    }

    /**
     * The logout click is sent without any properties.
     */
    public static void trackLogoutClick() {
        EventLogger.getInstance().newEvent("ClickLogoutBtn")
                .send();
    }

    public static void trackMyCardClick(String type) {
        EventLogger.getInstance().newEvent("ClickMyCardBtn").
                put("type", type)
                .send();
    }

    /**
     * The titles argument is sent under the key "courses", not "titles".
     */
    public static void trackStudyCardClick(String cardstates, String titles) {
        EventLogger.getInstance().newEvent("ClickStudyCard")
                .put("cardstates", cardstates)
                .put("courses", titles)
                .send();
    }

    /**
     * isEntryFirst is put as a boolean, while every other property in this class is put as a
     * string.
     */
    public static void trackMineCoursePageView(String courseIds, boolean isEntryFirst) {
        EventLogger.getInstance().newEvent("PageViewMineCoursePage")
                .put("course_ids", courseIds)
                .put("is_entry_first", isEntryFirst)
                .send();
    }

    public static void trackIndexCustomPopUpView(String popupName) {
        EventLogger.getInstance().newEvent("PageViewIndexCustomPopUp")
                .put("popup_name", popupName)
                .put("platform", "APP")
                .send();
    }

    public static void trackIndexNormalPopUpView(String popupName) {
        EventLogger.getInstance().newEvent("PageViewIndexNormalPopUp")
                .put("popup_name", popupName)
                .put("platform", "APP")
                .send();
    }

}
