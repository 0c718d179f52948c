/*
 * Checks that a course request made with the cookie store emptied is treated as an ended session.
 * The response controller shows the "未登录" toast itself and does not pass the error on to the
 * handler's onFailure.
 */
package auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class LoginRespHandlerTest {

    @Test
    public void a401IsHandledAsAnEndedSession() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's boot registered the account service and, through AdvertTrackInitializer, this
        // handler for every call.
        ApiFixture.server();
        // Removing every stored cookie drops the session before the request is sent, which is the
        // state this test needs.
        PersistentCookieStore.getIntance(app).removeAll();

        // This is a one-element array because the anonymous handler cannot assign a plain local
        // boolean. It can set an array slot that the test reads afterwards.
        boolean[] failed = {false};
        CourseRepository.getInstance(app).fetchUserCoursePureList()
                .subscribe(SBRespController.create(app, new SBRespHandler<CourseApi.UserCoursePureWrapper>() {
                    @Override
                    public void onFailure(Throwable error) {
                        failed[0] = true;
                    }
                }));
        // Nothing is asserted until a toast exists, which shows the response has been processed.
        // Asserting earlier would read a null toast.
        ApiFixture.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertEquals("handled, so not a failure", false, failed[0]);
    }
}
