/*
 * Keeps an ExampleSentence together with a Context and passes getContent and getCnTranslation
 * through to the sentence; the Context is stored but not used by the shown methods.
 */
package app.words;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.User;

public class ExampleSentenceWrapper {
    private final ExampleSentence<User> sentence;
    private final Context context;

    public ExampleSentenceWrapper(
            @NonNull Context context,
            @NonNull ExampleSentence sentence
    ) {
        // The raw ExampleSentence parameter goes into the ExampleSentence<User> field through an
        // unchecked conversion.
        this.sentence = sentence;
        this.context = context;
    }

    public String getContent() {
        return this.sentence.getContent();
    }

    public String getCnTranslation() {
        return this.sentence.getCnTranslation();
    }

}
