package study;

/**
 * The signed-in user's place in the phoneme course, as GET /phoneme/study_status answers it: the
 * current lesson and whether it is finished.
 */
public class StudyStatus {
    public String lessonId;
    public boolean finished;
}
