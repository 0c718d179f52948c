/*
 * Drives LogAutoUploadManager's hot-start check against the API test server and reads its
 * decisions from the log under its tag. Signing in alone stores no user here, so the first check
 * returns early. After account initialisation and a fetched user detail, the check asks the
 * server. With the upload switch off, nothing is uploaded, which the unchanged counts of log
 * notices and stored objects on the server confirm.
 */
package app.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.account.user.AccountInitializer;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiServer;
import apistub.HomeRoutes;
import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class LogAutoUploadManagerTest {

    /**
     * True when any message logged under the manager's tag equals the text exactly.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("LogAutoUploadManager").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void onlyASignedInUserAsksAndWithTheSwitchOffNothingIsUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiFixture.server();
        ApiFixture.signIn(app, "reader", "reader-pass");
        // Counts are taken before the checks so the final comparisons only detect uploads made
        // during this test.
        int notices = HomeRoutes.kibLogs(server).size();
        int objects = HomeRoutes.ossObjects(server).size();

        LogAutoUploadManager.checkLogAutoUploadForHotStart(app);
        assertTrue("no stored user: nothing is asked",
                logged("checkLogAutoUploadInternal: user not login, return"));

        new AccountInitializer(new LoginConfig.Builder("wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime")
                .build()).init(app);
        // Blocks until the user detail is fetched, so a user is stored before the second check
        // runs.
        ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(app).toBlocking().single();
        LogAutoUploadManager.checkLogAutoUploadForHotStart(app);
        ApiFixture.waitFor(() -> logged("checkLogAutoUploadInternal: no need to upload log, return"));
        assertEquals(notices, HomeRoutes.kibLogs(server).size());
        assertEquals(objects, HomeRoutes.ossObjects(server).size());
    }
}
