/*
 * Fetches badge b401 as two different users: the image URL belongs to the badge, while isObtained
 * depends on who is signed in.
 */
package com.solvilix.codetime.biz.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.SBClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class BadgeApiTest {

    @Test
    public void aBadgeAndWhetherTheUserObtainedIt() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        BadgeApi.Badge badge = SBClient.getInstanceV3(app).getClient().create(BadgeApi.class)
                .fetchBadgeInfo("b401").toBlocking().single();
        assertEquals("https://images.example/badges/b401.png", badge.imageUrl);
        assertTrue(badge.isObtained);

        // Signing in again changes the user the next request is sent as, so a fresh API object is
        // built and the same badge reads as not obtained.
        ApiFixture.signIn(app, "newbie", "newbie-pass");
        assertFalse(SBClient.getInstanceV3(app).getClient().create(BadgeApi.class)
                .fetchBadgeInfo("b401").toBlocking().single().isObtained);
    }
}
