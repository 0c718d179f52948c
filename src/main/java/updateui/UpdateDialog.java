package updateui;

/**
 * The app-update dialog; UpdateInfo is what it shows.
 */
public class UpdateDialog {

    public static class UpdateInfo {
        public String title;
        public String message;
        public String releaseNote;
        public boolean cancelable;
        public boolean autoDownload;
    }
}
