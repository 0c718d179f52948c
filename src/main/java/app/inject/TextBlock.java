package app.inject;

import app.emoticon.Segment;
import service.ApiService;

/**
 * A text block of a document that reads through the app's API service, which the Texas component
 * injects when the document is laid out.
 */
public abstract class TextBlock extends Segment {
    ApiService apiService;

    protected TextBlock(Object tag) {
        super(tag);
    }
}
