/*
 * Picks a RecordEngine from a string key: "aec" gives an AecRecordEngine built with the context,
 * and any other value, null included, gives a DefaultRecordEngine.
 */
package app.audio;

import android.content.Context;

import com.solvilix.biz.web.handler.audio.record.engine.DefaultRecordEngine;
import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;

import voice.AecRecordEngine;

public class EngineFactory {
    public static RecordEngine create(Context context, String engine) {
        if ("aec".equals(engine)) {
            return new AecRecordEngine(context);
        }
        return new DefaultRecordEngine();
    }
}
