/*
 * Persists per-applet status strings through SharedPrefs and reads some of them back.
 * updateAppletStatuses walks a fetched applet list and routes each entry, by code name, to a
 * setter. Each setter writes under a fixed key prefix joined with
 * CacheDirUtils.getKeySuffix(context), so a status stored under one suffix is not seen under
 * another. Only the collins and roots statuses have getters here. They return "UNUSED" when
 * nothing is stored, and isCollinsAvailable treats "IN_USE" and "IN_TRIAL" as available.
 */
package app.applet;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import app.storage.SharedPrefs;

public class AppletStatusStore {
    /**
     * Code names are matched against UserApplet.codeName in updateAppletStatuses; an entry whose
     * code name is not one of these six is skipped without a write.
     */
    public static final String APPLET_CODE_AFFIXES = "affixes";
    public static final String APPLET_CODE_COLLINS = "collins";
    public static final String APPLET_CODE_OXFORD = "oxford";
    public static final String APPLET_CODE_PHRASE = "phrase";
    public static final String APPLET_CODE_ROOTS = "roots";
    public static final String APPLET_CODE_SYNONYM = "synonym";
    /**
     * Preference key prefixes; each is joined with the current key suffix at every read and write,
     * so the stored key is this prefix followed by whatever getKeySuffix returns.
     */
    private static final String APPLET_STATUS_AFFIXES = "applet_status_str_internal_affixes";
    private static final String APPLET_STATUS_COLLINS = "applet_status_str_internal_collins";
    private static final String APPLET_STATUS_OXFORD = "applet_status_str_internal_oxford";
    private static final String APPLET_STATUS_PHRASE = "applet_status_str_internal_phrase";
    private static final String APPLET_STATUS_ROOTS = "applet_status_str_internal_roots";
    private static final String APPLET_STATUS_SYNONYM = "applet_status_str_internal_synonym";

    public static String getCollinsStatus(Context context) {
        // Falls back to "UNUSED" when no value exists for the suffixed key, for example before any
        // applet list has been stored.
        return SharedPrefs.getString(context, APPLET_STATUS_COLLINS + CacheDirUtils.getKeySuffix(context), "UNUSED");
    }

    public static String getRootsStatus(Context context) {
        return SharedPrefs.getString(context, APPLET_STATUS_ROOTS + CacheDirUtils.getKeySuffix(context), "UNUSED");
    }

    public static boolean isCollinsAvailable(Context context) {
        String status = getCollinsStatus(context);
        // TextUtils.equals accepts a null status and yields false for it; "UNUSED" or any other
        // value also yields false.
        return TextUtils.equals(status, "IN_USE") || TextUtils.equals(status, "IN_TRIAL");
    }

    public static void updateAppletStatuses(Context context, UserAppletList userAppletList) {
        // A null context or list leaves every stored status unchanged.
        if (context == null || userAppletList == null) {
            return;
        }

        if (userAppletList.objects == null) {
            return;
        }

        for (UserApplet applet : userAppletList.objects) {
            // Each entry needs a non-null codeName, because switching on a null String throws
            // NullPointerException.
            switch (applet.codeName) {
                case APPLET_CODE_SYNONYM:
                    setSynonymStatus(context, applet.status);
                    break;
                case APPLET_CODE_AFFIXES:
                    setAffixesStatus(context, applet.status);
                    break;
                case APPLET_CODE_OXFORD:
                    setOxfordStatus(context, applet.status);
                    break;
                case APPLET_CODE_PHRASE:
                    setPhraseStatus(context, applet.status);
                    break;
                case APPLET_CODE_ROOTS:
                    setRootsStatus(context, applet.status);
                    break;

                case APPLET_CODE_COLLINS:
                    setCollinsStatus(context, applet.status);
                    break;
            }
        }
    }

    /**
     * Passes the status to SharedPrefs unchanged, with no check on its value; only a null context
     * stops the write.
     */
    public static void setAffixesStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_AFFIXES + CacheDirUtils.getKeySuffix(context), status);
    }

    /**
     * Public, unlike the oxford, phrase and synonym setters, so a collins status can be written
     * outside a list update; getCollinsStatus and isCollinsAvailable read what is stored here.
     */
    public static void setCollinsStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_COLLINS + CacheDirUtils.getKeySuffix(context), status);
    }

    private static void setOxfordStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_OXFORD + CacheDirUtils.getKeySuffix(context), status);
    }

    private static void setPhraseStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_PHRASE + CacheDirUtils.getKeySuffix(context), status);
    }

    /**
     * Public like the collins setter; getRootsStatus reads the value written here under the same
     * suffixed key.
     */
    public static void setRootsStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_ROOTS + CacheDirUtils.getKeySuffix(context), status);
    }

    private static void setSynonymStatus(Context context, String status) {
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, APPLET_STATUS_SYNONYM + CacheDirUtils.getKeySuffix(context), status);
    }
}
