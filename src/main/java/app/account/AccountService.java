/*
 * Declares the account operations the app depends on. It covers login configuration, building and
 * recognizing login, web and account intents, reading the account token and id, and logging out.
 * It also fetches user list, detail, settings, stats and profile as RxJava Observables, and
 * converts a fetched UserDetail into the shared User model.
 */
package app.account;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;
import com.solvilix.biz.model.User;

import rx.Observable;

public interface AccountService {
   /**
    * Implementations must not return null here, as the NonNull annotation promises callers.
    */
   @NonNull
   LoginConfig getLoginConfig();

   Observable<UserV3List> fetchUserList(Context context, String token);

   Observable<UserDetail> fetchUserDetail(Context context);

   Intent getLoginIntent(Context context);

   boolean isLoginIntent(Intent intent);

   void logout(Context context);

   Observable<JsonElement> fetchUserSettings(Context context, String subject, int type);

   Intent createWebIntent(Context context, String title, String url);

   boolean isWebIntent(Intent intent);

   String getAccountToken(Context context);

   String getAccountId(Context context);

   Intent getAccountIntent(Context context);

   Observable<JsonElement> fetchUserStats(Context context, String userId);

   Observable<JsonElement> fetchUserProfile(Context context);

   User toUser(UserDetail userDetail);
}
