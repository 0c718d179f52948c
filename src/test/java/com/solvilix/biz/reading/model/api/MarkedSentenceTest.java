/*
 * Posts a mark for article a1 through ReadingService, deletes it again, and works with the
 * MarkedSentence the server returned. A JSON round trip must give an equal object with the same
 * hash but a different decorId. The test then checks contains against selection ranges, and
 * against a copy whose range starts one character later.
 */
package com.solvilix.biz.reading.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.Model;
import com.solvilix.biz.reading.api.service.ReadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reading.view.SelectionRange;
import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
public class MarkedSentenceTest {
    private static final String S2 = "Every night he climbed the narrow stairs and lit the great lamp.";
    private static final String S3 = "One evening a fierce storm came in from the sea.";

    @Test
    public void aMarkReadFromTheServerCoversItsSelectionAndEqualsItsCopy() {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        MarkSentenceReq req = ReadingFixture.markRequest();
        ReadingService service = ReadingService.getInstance(RuntimeEnvironment.getApplication());
        MarkedSentence mark = service.postMarkedSentence("a1", req, true).toBlocking().single();
        // The mark is deleted at once; the checks below use only the returned object.
        service.deleteMarkedSentence(mark.id, true).toBlocking().single();

        MarkedSentence copy = Model.fromJson(Model.toJson(mark), MarkedSentence.class);
        assertEquals(mark, copy);
        assertEquals(mark.hashCode(), copy.hashCode());
        // The decorIds differ while equals and hashCode still match, so both leave decorId out.
        assertNotEquals(mark.decorId, copy.decorId);

        // Start 6 is inside the mark and start 2 is not, so in sentence a1p1s2 the mark begins
        // after offset 2 and no later than offset 6.
        assertTrue(mark.contains(new SelectionRange("a1p1", "a1p1s2", S2, 6, 20)));
        assertFalse(mark.contains(new SelectionRange("a1p1", "a1p1s2", S2, 2, 20)));
        assertTrue("an end of -1 runs to the sentence's end", mark.contains(new SelectionRange("a1p2", "a1p2s1", S3, 0, S3.length())));
        // A range in sentence a1p1s1 is not covered, even at offsets inside the mark's length.
        assertFalse(mark.contains(new SelectionRange("a1p1", "a1p1s1", "Old Tom", 0, 3)));

        MarkedSentence inner = Model.fromJson(Model.toJson(mark), MarkedSentence.class);
        // Raising the start by one makes the copy strictly narrower. The mark then contains it but
        // not the reverse, and the two are unequal, so equality does compare contentRange.
        inner.contentRange = new int[] {mark.contentRange[0] + 1, mark.contentRange[1]};
        assertTrue(mark.contains(inner));
        assertFalse(inner.contains(mark));
        assertNotEquals(mark, inner);
    }
}
