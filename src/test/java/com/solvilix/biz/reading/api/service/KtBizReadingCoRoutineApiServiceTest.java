/*
 * Calls the Kotlin suspend fetchToken from Java by wrapping it in runBlocking, whose lambda passes
 * the continuation straight through. It checks that the upload key sits under the given prefix
 * folder and ends with the file type.
 */
package com.solvilix.biz.reading.api.service;

import static org.junit.Assert.assertTrue;

import com.solvilix.biz.common.model.MediaTokenWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class KtBizReadingCoRoutineApiServiceTest {

    @Test
    public void fetchTokenAnswersAnUploadKeyForTheMedium() throws Exception {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        // runBlocking blocks the test thread until the coroutine completes. It returns Object,
        // hence the cast.
        MediaTokenWrapper token = (MediaTokenWrapper) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> KtBizReadingCoRoutineApiService.getInstance()
                        .fetchToken("cuckoo_user_techo", "png", continuation));
        assertTrue(token.data.key, token.data.key.startsWith("cuckoo_user_techo/"));
        assertTrue(token.data.key, token.data.key.endsWith(".png"));
    }
}
