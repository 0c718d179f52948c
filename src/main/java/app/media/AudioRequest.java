package app.media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A recording to play: the addresses it is served from, tried in order, and the file it is kept
 * in once fetched.
 */
public class AudioRequest {
    private final List<String> urls;
    private final File cacheFile;

    private AudioRequest(List<String> urls, File cacheFile) {
        this.urls = urls;
        this.cacheFile = cacheFile;
    }

    public List<String> getUrls() {
        return urls;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public static class Builder {
        private List<String> urls = new ArrayList<>();
        private File cacheFile;

        public Builder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        /** The recording is kept as the file key in folder dir. */
        public Builder setCache(String dir, String key) {
            this.cacheFile = new File(dir, key);
            return this;
        }

        public AudioRequest build() {
            return new AudioRequest(urls, cacheFile);
        }
    }
}
