/*
 * Holds a sentence's bilingual and machine translation texts with two status codes, from which the
 * boolean queries derive trial, support and enablement.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SentenceTranslation {

    public String bilingualText;

    public String sourceContent;

    public List<String> sentenceIds;

    /**
     * 0:试用
     * 1:可用
     * 3:不支持
     */
    public int status = 3;

    /**
     * 1:支持机器翻译
     */
    public int mtStatus = 1;

    public String mtText;

    public boolean isTrial() {
        return status == 0;
    }

    public boolean bilingualSupport() {
        return status != 3;
    }

    public boolean mtSupport() {
        return mtStatus == 1;
    }

    public boolean translateEnable() {
        // True if either kind is supported; with the defaults (status 3, mtStatus 1), this is true
        // through mtSupport.
        return bilingualSupport() || mtSupport();
    }

    public boolean bilingualEnable() {
        // This accepts only 0 and 1, while bilingualSupport accepts any status except 3, so a code
        // such as 2 counts as supported but not enabled.
        return status == 0 || status == 1;
    }
}
