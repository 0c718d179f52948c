/*
 * Implements AppletService by forwarding each call and keeps no state of its own. Status reads and
 * updates go to the static AppletStatusStore, which writes them through SharedPrefs. Applet
 * fetches go to the AppletRepository instance obtained for the given context. The class is
 * package-private, so outside code reaches it through AppletServiceRegistrar.
 */
package app.applet;

import android.content.Context;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import app.appletapi.AppletService;
import app.repository.AppletRepository;

import rx.Observable;

class AppletServiceImpl implements AppletService {

    @Override
    public void updateAppletStatuses(Context context, UserAppletList list) {
        AppletStatusStore.updateAppletStatuses(context, list);
    }

    @Override
    public String getRootsStatus(Context context) {
        return AppletStatusStore.getRootsStatus(context);
    }

    @Override
    public boolean isCollinsAvailable(Context context) {
        return AppletStatusStore.isCollinsAvailable(context);
    }

    @Override
    public String getCollinsStatus(Context context) {
        return AppletStatusStore.getCollinsStatus(context);
    }

    @Override
    public Observable<UserApplet> fetchUserApplet(Context context, String codeName, boolean forceRefresh) {
        // forceRefresh is passed through unchanged; whether cached data is reused is decided by
        // the repository.
        return AppletRepository.getInstance(context).fetchUserApplet(codeName, forceRefresh);
    }
}
