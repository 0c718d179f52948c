package app.account;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.renamedgson.JsonElement;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;
import com.solvilix.biz.model.User;

import rx.c_2;

public interface AccountService {
   @NonNull
   LoginConfig getLoginConfig();

   c_2<UserV3List> fetchUserList(Context context, String token);

   c_2<UserDetail> fetchUserDetail(Context context);

   Intent getLoginIntent(Context context);

   boolean isLoginIntent(Intent intent);

   void logout(Context context);

   /**
    * Returns raw JsonElement rather than a typed model, so callers parse the settings themselves.
    */
   c_2<JsonElement> fetchUserSettings(Context context, String subject, int type);

   Intent createWebIntent(Context context, String title, String url);

   boolean isWebIntent(Intent intent);

   String getAccountToken(Context context);

   String getAccountId(Context context);

   Intent getAccountIntent(Context context);

   c_2<JsonElement> fetchUserStats(Context context, String userId);

   c_2<JsonElement> fetchUserProfile(Context context);

   /**
    * Converts a fetched UserDetail into the app-wide User model.
    */
   User toUser(UserDetail userDetail);
}
