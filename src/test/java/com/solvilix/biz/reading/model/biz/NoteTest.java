/*
 * Checks two reading models against Gson through Model. A Note built with every constructor
 * argument must come back equal, with the same hash, after toJson and fromJson, and changing its
 * book flag must break that equality. ReviewPageData read from JSON holding only two fields must
 * fill the rest with defaults.
 */
package com.solvilix.biz.reading.model.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solvilix.base.http.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    @Test
    public void aNoteSurvivesGsonAndItsBookFlagCounts() {
        Note note = new Note(1, "a1", null, "A good start.", "n-9", "Reader", "a1p1", "1001", 3, true,
                "https://web.reading.example/report?note=n-9", "Old Tom had kept the lighthouse", false, null, null, false);

        Note read = Model.fromJson(Model.toJson(note), Note.class);
        assertEquals(note, read);
        assertEquals(note.hashCode(), read.hashCode());

        // Only the copy is changed and the original stays as built, so the inequality shows the
        // book flag takes part in equals.
        read.setBook(true);
        assertNotEquals(note, read);
    }

    @Test
    public void reviewPageDataDefaultsWhenTheServerLeavesFieldsOut() {
        // Fields missing from the JSON: titleCn reads as an empty string rather than null, and
        // both flags read true.
        ReviewPageData page = Model.fromJson("{\"articleId\":\"a1\",\"usedTime\":95}", ReviewPageData.class);
        assertEquals("a1", page.getArticleId());
        assertEquals(95, page.getUsedTime());
        assertEquals("", page.getTitleCn());
        assertEquals(true, page.isNeedShowReaderBtn());
        assertEquals(true, page.isEnLanguage());
    }
}
