package events;

/**
 * The reader reached a paragraph: the reading progress that the home screen saves to the server.
 */
public class ParagraphHighlightEvent {
    public final String progressId;
    public final String progressType;
    public final String progressValue;

    public ParagraphHighlightEvent(String progressId, String progressType, String progressValue) {
        this.progressId = progressId;
        this.progressType = progressType;
        this.progressValue = progressValue;
    }
}
