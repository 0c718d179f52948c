package session;

/**
 * The phoneme lesson the user is in: set when a lesson screen is opened, read by the lesson
 * screens to load it.
 */
public final class LessonSession {
    public static String lessonId;

    private LessonSession() {
    }
}
