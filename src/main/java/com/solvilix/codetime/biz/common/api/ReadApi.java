/*
 * Retrofit interface that sends a book's current reading position as a string map in a PUT body
 * and returns the raw JSON reply.
 */
package com.solvilix.codetime.biz.common.api;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ReadApi {
    @PUT("reading/books/{book_id}/curr_read_position")
    Observable<JsonElement> updateReadPosition(@Path("book_id") String bookId, @Body Map<String, String> position);
}
