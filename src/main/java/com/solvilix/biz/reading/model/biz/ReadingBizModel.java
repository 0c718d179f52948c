package com.solvilix.biz.reading.model.biz;

/**
 * Base of the reading screens' own models (as opposed to the server's models in model.api).
 */
public class ReadingBizModel {
}
