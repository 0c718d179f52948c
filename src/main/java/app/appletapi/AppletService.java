/*
 * Applet operations that each take a Context. fetchUserApplet emits one applet by its codeName,
 * and callers pass forceRefresh to it.
 */
package app.appletapi;

import android.content.Context;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import rx.Observable;

/**
 * The user's add-ons (applets) and their statuses.
 */
public interface AppletService {
    void updateAppletStatuses(Context context, UserAppletList list);

    String getRootsStatus(Context context);

    boolean isCollinsAvailable(Context context);

    String getCollinsStatus(Context context);

    Observable<UserApplet> fetchUserApplet(Context context, String codeName, boolean forceRefresh);
}
