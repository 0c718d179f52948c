package audio;

import java.util.ArrayList;
import java.util.List;

import app.media.AudioRequest;

/**
 * One sentence's recording in an article's audio list: which sentence it reads, where it is
 * served from and the file it is kept in.
 */
public class WordItem {
    private final String sentenceId;
    private final String paragraphId;
    private final List<String> urls;
    private final String dir;
    private final String fileName;
    /** Its place in the list the AudioPlayer plays, set when it plays. */
    int index = -1;

    private WordItem(Builder builder) {
        this.sentenceId = builder.sentenceId;
        this.paragraphId = builder.paragraphId;
        this.urls = builder.urls;
        this.dir = builder.dir;
        this.fileName = builder.fileName;
    }

    public int getIndex() {
        return index;
    }

    /** The first address the recording is served from, or null. */
    public String getAudioUrl() {
        return urls.isEmpty() ? null : urls.get(0);
    }

    /** The id of the sentence it reads. */
    public String getTitle() {
        return sentenceId;
    }

    AudioRequest toRequest() {
        return new AudioRequest.Builder().setUrls(urls).setCache(dir, fileName).build();
    }

    public static class Builder {
        private String sentenceId;
        private String paragraphId;
        private List<String> urls = new ArrayList<>();
        private String dir;
        private String fileName;

        public Builder setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
            return this;
        }

        public Builder setParagraphId(String paragraphId) {
            this.paragraphId = paragraphId;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        /** The recording is kept as the file name in folder dir. */
        public Builder setFile(String dir, String name) {
            this.dir = dir;
            this.fileName = name;
            return this;
        }

        public WordItem build() {
            return new WordItem(this);
        }
    }
}
