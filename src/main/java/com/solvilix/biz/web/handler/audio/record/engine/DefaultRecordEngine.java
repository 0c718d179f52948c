package com.solvilix.biz.web.handler.audio.record.engine;

/**
 * The record engine on the microphone's plain input, for any engine name but "aec".
 */
public class DefaultRecordEngine implements RecordEngine {
}
