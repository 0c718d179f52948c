package abtest;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.codetime.common.model.AbTestPlan;

import rx.Observable;

/**
 * The user's plans in the server's A/B tests, through the app's Retrofit client.
 */
public class AbTestApi {
    private static AbTestApi instance;

    private final Context context;

    private AbTestApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AbTestApi getInstance(Context context) {
        if (instance == null) {
            instance = new AbTestApi(context);
        }
        return instance;
    }

    /** The plan the user was given in the test with this id. */
    public Observable<AbTestPlan> fetchTestPlan(String testId) {
        return SBClient.getInstanceV3(context).getClient()
                .create(com.solvilix.codetime.biz.common.api.AbTestApi.class)
                .fetchAbTestPlan(testId);
    }
}
