/*
 * Checks AbTestStore against the stub API once signed in. A fetch returns the server's plan or the
 * given default, the refresh calls fill the local cache in the background, and after the cookies
 * are cleared the fetch falls back to the default.
 */
package abtest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class AbTestStoreTest {

    @Test
    public void thePlanIsFetchedAndCachedWithTheDefaultOnError() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        // Signed in, the server's plan B for a known test wins over the default A, while an
        // unknown test yields the default.
        assertEquals("B", AbTestStore.fetchPlan(app, "mobile_network_opt", "A").toBlocking().single());
        assertEquals("A", AbTestStore.fetchPlan(app, "no_such_test", "A").toBlocking().single());

        // refreshPlan returns nothing, so the test polls loadPlan until the cached value shows up.
        AbTestStore.refreshPlan(app, "mobile_network_opt");
        ApiFixture.waitFor(() -> "B".equals(AbTestStore.loadPlan(app, "mobile_network_opt", null)));

        // refreshPlanWithDefault leaves C cached for other_test, which loadPlan then returns.
        AbTestStore.refreshPlanWithDefault(app, "other_test", "C");
        ApiFixture.waitFor(() -> "C".equals(AbTestStore.loadPlan(app, "other_test", null)));

        // Without the stored cookies the same fetch that gave B now errors, so it returns the
        // default A.
        PersistentCookieStore.getIntance(app).removeAll();
        assertEquals("A", AbTestStore.fetchPlan(app, "mobile_network_opt", "A").toBlocking().single());
    }
}
