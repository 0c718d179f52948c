/*
 * Signs a reader in and calls three UserApiClient endpoints against the stub server, blocking on
 * each: stats give a check-in count of 4, the VIP-centre entrance image URL ends in a fixed file
 * name, and VIP user info fails with HTTP 404 for this reader.
 */
package com.solvilix.codetime.home.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.HttpException;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class UserApiClientTest {

    @Test
    public void statsTheVipCentreEntranceAndNoMembership() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        UserApiClient client = UserApiClient.getInstance(app);

        assertEquals(Integer.valueOf(4), client.fetchUserStats().toBlocking().single().checkinCount);
        assertTrue(client.fetchVipCenterEntrance().toBlocking().single().imageUrl.endsWith("/vip-center.png"));
        // Turns success into null and an error into itself, so the failure can be read as a value
        // instead of being thrown by single().
        Throwable none = client.fetchVipUserInfo().map(info -> (Throwable) null).onErrorReturn(e -> e)
                .toBlocking().single();
        assertEquals(404, ((HttpException) none).code());
    }
}
