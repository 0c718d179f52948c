/*
 * Declares note data for a component: a NoteModel holding Note records with id, nickName and
 * content, with no display method on the interface.
 */
package com.solvilix.biz.reading.worddetail;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public interface AbsNote extends AbsComponent {

    class Note {
        public long id;
        public String nickName;
        public String content;

        public Note() {
            MethodTrace.enter(6513);
            MethodTrace.exit(6513);
        }
    }

    class NoteModel {
        public List<Note> noteList;

        /**
         * Unlike the other models in this package, noteList is not initialized, so it stays null
         * until a caller assigns it.
         */
        public NoteModel() {
            MethodTrace.enter(6514);
            MethodTrace.exit(6514);
        }
    }
}
