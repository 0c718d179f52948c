package auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class LoginRespHandlerTest {

    @Test
    public void a401EndsTheSessionAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.server();
        AccountService account = new AccountServiceImpl(null);
        ServiceLocator.getInstance().register(AccountService.class, account);
        HostEnv.addSBRespHandler(app, new LoginRespHandler<>());
        PersistentCookieStore.getIntance(app).removeAll();

        boolean[] failed = {false};
        CourseRepository.getInstance(app).fetchUserCoursePureList()
                .subscribe(SBRespController.create(app, new SBRespHandler<CourseApi.UserCoursePureWrapper>() {
                    @Override
                    public void onFailure(Throwable error) {
                        failed[0] = true;
                    }
                }));
        ApiFixture.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(true, account.isLoginIntent(next));
        assertEquals("handled, so not a failure", false, failed[0]);
    }
}
