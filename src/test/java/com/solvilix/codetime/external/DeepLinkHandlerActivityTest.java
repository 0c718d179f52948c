/*
 * Checks how deep links are routed. A VIEW intent with the BROWSABLE category is built for each
 * link. The package manager's resolveActivity names the activity whose manifest filter takes it,
 * and that activity is then started with the same intent. A web link with an encoded url parameter
 * must reach DeepLinkHandlerActivity, which starts SolvilixWebPageActivity with the decoded
 * address and finishes. An app-scheme link must reach SchemeFilterActivity.
 */
package com.solvilix.codetime.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solvilix.biz.web.activity.SolvilixWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerActivityTest {

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private static String resolve(String link) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view(link), 0);
        // Returns null when no filter matches, so the assertion reports an expected name against
        // null rather than throwing a NullPointerException.
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void aWebDeepLinkOpensItsPageInTheAppsWebScreen() {
        // Uri.encode escapes the inner address's ':', '/', '?' and '=', so its own query stays
        // inside the outer url parameter and is expected back decoded below.
        String link = "zalletra://web?url=" + Uri.encode("https://web.app.example/codetime/app/contest?from=sms");
        assertEquals(DeepLinkHandlerActivity.class.getName(), resolve(link));

        DeepLinkHandlerActivity activity = Robolectric.buildActivity(DeepLinkHandlerActivity.class, view(link)).setup().get();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://web.app.example/codetime/app/contest?from=sms", page.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinksFromOutsideReachTheSchemeFilter() {
        String link = "solvilix.native.app://phoneme/guide";
        assertEquals(SchemeFilterActivity.class.getName(), resolve(link));

        // The activity is started directly with the resolved intent, as the system would start it.
        SchemeFilterActivity activity = Robolectric.buildActivity(SchemeFilterActivity.class, view(link)).setup().get();
        assertTrue("a link no filter takes leaves no empty screen behind", activity.isFinishing());
    }
}
