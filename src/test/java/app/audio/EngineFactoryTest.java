/*
 * Checks which record engine EngineFactory.create picks. Only the exact lowercase name aec gives
 * AecRecordEngine, while other casing and null both give DefaultRecordEngine.
 */
package app.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvilix.biz.web.handler.audio.record.engine.DefaultRecordEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voice.AecRecordEngine;

@RunWith(RobolectricTestRunner.class)
public class EngineFactoryTest {

    @Test
    public void onlyAecSelectsTheEchoCancellingEngine() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(AecRecordEngine.class, EngineFactory.create(app, "aec").getClass());
        // The match is case sensitive, and a null name falls through to the default without
        // throwing.
        assertEquals(DefaultRecordEngine.class, EngineFactory.create(app, "AEC").getClass());
        assertEquals(DefaultRecordEngine.class, EngineFactory.create(app, null).getClass());
    }
}
