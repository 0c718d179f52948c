/*
 * Carries one book article together with its book context: titles and content, reading progress,
 * purchase and membership state, services, permissions and share info. The nested BookInfo is
 * private. Callers reach its level, tags and membership flag only through getLevelName, getTagName
 * and isMembershipOnly. Each of these returns an empty or false value when the data is absent.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BookArticleRes {

    public String id;
    public String bookId;
    public String titleCn;
    public String titleEn;
    public String content;
    public String nextArticleId;
    public List<WordGroupInfo> indexAnnotation;
    public List<String> noteParas;
    public boolean isFinished;
    public String currentReadParaId;
    public int status;
    public int length;
    public int usedTime;
    public List<Service> bookServices;
    public String bookNameCn;
    public List<ServiceInfo> services;
    public boolean freeForMembership;
    public boolean hasPurchased;
    public String productId;
    public boolean displayLanguage;
    public int language; // 0:英文

    public int userPermission;
    public BookInfo bookInfo;
    public ShareInfo shareInfo;

    /**
     * 是否展示试听按钮
     */
    public boolean display_audio_button;

    public UserLevelInfo userLevel;

    public boolean isOutlineWordAvailable;

    public List<UgcPermission> ugcPermissions;

    public String pgcReportUrl;

    public String getLevelName() {
        // Returns an empty string when bookInfo or its level is absent; otherwise returns the
        // level's name, which may itself be null.
        return bookInfo == null || bookInfo.level == null ? "" : bookInfo.level.name;
    }

    public String getTagName() {
        // A missing bookInfo, a null tag list or an empty tag list all give an empty string.
        if (bookInfo == null || bookInfo.tags == null || bookInfo.tags.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Each tag name is followed by the separator, so the result ends with one; tags A and B
        // give "A、B、".
        for (Label label : bookInfo.tags) {
            builder.append(label.name).append("、");
        }
        return builder.toString();
    }

    public boolean isMembershipOnly() {
        return bookInfo != null && bookInfo.membershipOnly;
    }

    public boolean isEnLanguage() {
        // An int defaults to 0, so an object whose language was never set also counts as English.
        return language == 0;
    }

    @Keep
    public static class Service {

        /**
         * These are the values of objectType. ServiceInfo declares the same seven constants with
         * equal values.
         */
        public static final int THEME = 0;
        public static final int DICT = 1;
        public static final int BILINGUAL = 2;
        public static final int AUDIO = 3;
        public static final int INTERPRETATION = 4;
        public static final int PERUSE = 5;
        public static final int DIFFICULTY = 6;

        public String id;
        public int objectType;

        public String objectId;
        public String bookId;
        public boolean allowPurchase;
        public boolean hasPurchased;

        public boolean freeForMembership;
    }

    /**
     * Because the class is private, outside code reaches its data only through getLevelName,
     * getTagName and isMembershipOnly.
     */
    @Keep
    private static class  BookInfo {

        public Label level;

        public List<Label> tags;

        public boolean membershipOnly;
    }

    @Keep
    public static class ShareInfo {

        public String sharePageUrl;
    }
}
