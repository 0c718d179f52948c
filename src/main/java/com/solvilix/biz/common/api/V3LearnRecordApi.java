/*
 * Groups plain data classes, all extending Model, that describe a learning record as a tree.
 * LearnRecordData holds ExamData, NoteData and VocData, and VocData holds a list of AudioData,
 * each pointing to two AudioItemData entries with a name and a URL list. The interface declares no
 * methods, and each constructor only opens and closes a trace, so every field starts at its Java
 * default.
 */
package com.solvilix.biz.common.api;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Deprecated
public interface V3LearnRecordApi {

    public static class AudioData extends Model {
        public AudioItemData uk;
        public AudioItemData us;

        public AudioData() {
            MethodTrace.enter(9985);
            MethodTrace.exit(9985);
        }
    }

    public static class AudioItemData extends Model {
        public String name;
        public List<String> urls;

        public AudioItemData() {
            MethodTrace.enter(9986);
            MethodTrace.exit(9986);
        }
    }

    public static class ExamData extends Model {
        public List<String> exampleIds;
        /**
         * These ...Int lists hold String elements, whereas NoteData's ...Int lists hold Long.
         */
        public List<String> exampleIdsInt;
        public List<String> learningExampleIds;
        public List<String> learningExampleIdsInt;

        public ExamData() {
            MethodTrace.enter(9987);
            MethodTrace.exit(9987);
        }
    }

    public static class LearnRecordData extends Model {
        public ExamData examples;
        public String id;
        public long idInt;
        public boolean isNew;
        public NoteData notes;
        public int retention;
        public int reviewStatus;
        public VocData vocabulary;

        public LearnRecordData() {
            MethodTrace.enter(9988);
            MethodTrace.exit(9988);
        }
    }

    public static class NoteData extends Model {
        public List<Long> learningNoteIdsInt;
        public List<Long> sharedNoteIdsInt;

        public NoteData() {
            MethodTrace.enter(9989);
            MethodTrace.exit(9989);
        }
    }

    public static class VocData extends Model {
        /**
         * Holds AudioData elements rather than AudioItemData, and each element supplies its own uk
         * and us pair.
         */
        public List<AudioData> audios;
        public String id;
        public long idInt;

        public VocData() {
            MethodTrace.enter(9990);
            MethodTrace.exit(9990);
        }
    }
}
