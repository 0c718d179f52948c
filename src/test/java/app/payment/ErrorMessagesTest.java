/*
 * Checks ErrorMessages.getErrorMessage on three kinds of failure: a raw HTTP error from a real
 * Retrofit call to the API test server, the same error wrapped by
 * ExceptionUtils.createRespException, and a plain IOException. The first two yield the server's
 * message, and the last yields the exception's own message.
 */
package app.payment;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.resp.v3.ExceptionUtils;
import com.solvilix.biz.skeleton.splash.sm.reinstall.ReInstallApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.HttpException;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    /**
     * Requests a file the server does not have and turns the outcome into a value: null on
     * success, otherwise the error. A failed request therefore returns its exception instead of
     * throwing out of toBlocking.
     */
    private static Throwable missingFile(ReInstallApi api) {
        return api.downloadApk("/files/none.apk").map(body -> (Throwable) null)
                .onErrorReturn(e -> e).toBlocking().single();
    }

    @Test
    public void theServersMessageForHttpErrorsElseTheExceptions() {
        ApiFixture.server();
        Context app = RuntimeEnvironment.getApplication();
        ReInstallApi api = SBClient.getInstanceV3(app).getClient().create(ReInstallApi.class);

        assertEquals("no such file", ErrorMessages.getErrorMessage(missingFile(api)));
        assertEquals("no such file", ErrorMessages.getErrorMessage(
                ExceptionUtils.createRespException((HttpException) missingFile(api))));
        assertEquals("timeout", ErrorMessages.getErrorMessage(new java.io.IOException("timeout")));
    }
}
