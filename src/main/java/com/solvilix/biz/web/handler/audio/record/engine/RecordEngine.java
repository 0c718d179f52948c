package com.solvilix.biz.web.handler.audio.record.engine;

/**
 * The voice recorder behind a web page's record handler; app.audio.EngineFactory picks one by
 * name.
 */
public interface RecordEngine {
}
