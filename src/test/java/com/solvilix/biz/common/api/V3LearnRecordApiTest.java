/*
 * Parses a learn record from JSON with Model.fromJson, including nested examples, notes and
 * vocabulary audio. It then writes the record back with Model.toJson and parses it again, checking
 * that the round trip keeps the id and the audio URLs.
 */
package com.solvilix.biz.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvilix.base.http.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class V3LearnRecordApiTest {

    @Test
    public void aLearnRecordReadsAndWritesWithItsLongIdsAndAudios() {
        // 9007199254740993 is 2^53 + 1, which no double can hold exactly. The long asserts below
        // therefore show the value is read as an exact integer. exampleIdsInt arrives as strings
        // and is checked as strings.
        String json = "{\"id\":\"r1\",\"idInt\":9007199254740993,\"retention\":2,"
                + "\"examples\":{\"exampleIdsInt\":[\"11\",\"12\"]},"
                + "\"notes\":{\"sharedNoteIdsInt\":[9007199254740993]},"
                + "\"vocabulary\":{\"id\":\"w-storm\",\"audios\":[{\"uk\":{\"name\":\"storm_uk\",\"urls\":[\"https://media.example/storm_uk.mp3\"]}}]}}";

        V3LearnRecordApi.LearnRecordData record = Model.fromJson(json, V3LearnRecordApi.LearnRecordData.class);
        assertEquals(9007199254740993L, record.idInt);
        // isNew does not appear in the JSON, so this checks its default.
        assertFalse(record.isNew);
        assertEquals(Arrays.asList("11", "12"), record.examples.exampleIdsInt);
        assertEquals(Long.valueOf(9007199254740993L), record.notes.sharedNoteIdsInt.get(0));
        assertEquals("storm_uk", record.vocabulary.audios.get(0).uk.name);

        // The written JSON must parse back to the same long id. Any path through double would turn
        // it into 9007199254740992.
        V3LearnRecordApi.LearnRecordData written = Model.fromJson(Model.toJson(record), V3LearnRecordApi.LearnRecordData.class);
        assertEquals(record.idInt, written.idInt);
        assertEquals(record.vocabulary.audios.get(0).uk.urls, written.vocabulary.audios.get(0).uk.urls);
    }
}
