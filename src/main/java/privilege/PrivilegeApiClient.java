package privilege;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.app.sdk.home.user.api.model.BigMemberUserPrivilege;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The user's membership privilege from the server, one shared instance per process.
 */
public class PrivilegeApiClient {
    private static PrivilegeApiClient instance;
    private final PrivilegeApi api;

    private PrivilegeApiClient(PrivilegeApi api) {
        this.api = api;
    }

    public static synchronized PrivilegeApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new PrivilegeApiClient(SBClient.getInstanceV3(context).getClient().create(PrivilegeApi.class));
        }
        return instance;
    }

    /** Answers 404 for a user who never was a member. */
    public Observable<BigMemberUserPrivilege> fetchUserPrivilege() {
        return api.fetchUserPrivilege();
    }

    interface PrivilegeApi {
        @GET("/codetime/py/members/users/privilege")
        Observable<BigMemberUserPrivilege> fetchUserPrivilege();
    }
}
