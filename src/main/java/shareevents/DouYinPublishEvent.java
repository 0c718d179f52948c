package shareevents;

/**
 * A web page asks to publish a video to DouYin, with its title and hashtag (each may be null).
 */
public class DouYinPublishEvent {
    private final String videoUrl;
    private final String title;
    private final String titleHashTag;

    public DouYinPublishEvent(String videoUrl, String title, String titleHashTag) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.titleHashTag = titleHashTag;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHashTag() {
        return titleHashTag;
    }
}
