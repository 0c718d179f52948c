package app.events;

/**
 * Posted on the event bus when a word joins or leaves the notebook, so every panel showing it
 * follows.
 */
public class WordExistEvent {
    private final String vocabId;
    private final boolean exist;

    public WordExistEvent(String vocabId, boolean exist) {
        this.vocabId = vocabId;
        this.exist = exist;
    }

    public String getVocabId() {
        return vocabId;
    }

    public boolean isExist() {
        return exist;
    }
}
