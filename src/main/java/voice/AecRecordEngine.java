package voice;

import android.content.Context;

import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;

/**
 * The record engine with acoustic echo cancellation (engine name "aec"), for recording while the
 * app plays audio.
 */
public class AecRecordEngine implements RecordEngine {

    public AecRecordEngine(Context context) {
    }
}
