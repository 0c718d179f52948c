/*
 * Turns calls from the reading service into the app's single Note model, and bookMode picks which
 * kind of endpoint is used. In book mode the endpoints return UserBookNoteInfo. Otherwise they
 * return ArticleNote. Each method picks its endpoint and maps every result through
 * buildNoteFromBookInfo or buildNoteFromArticle. Each page that fetchNotesByParaId receives
 * overwrites the shared ugcPermission field, and every Note built afterwards copies that field. A
 * note built before any page arrives carries whatever the field held, null unless a caller set it.
 */
package com.solvilix.biz.reading.note

import android.content.Context
import com.google.gson.JsonElement
import com.solvilix.biz.reading.api.service.ReadingService
import com.solvilix.biz.reading.model.api.ArticleNote
import com.solvilix.biz.reading.model.api.Page
import com.solvilix.biz.reading.model.api.UGCTopic
import com.solvilix.biz.reading.model.api.UgcPermission
import com.solvilix.biz.reading.model.api.UserBookNoteInfo
import com.solvilix.biz.reading.model.api.UserPermission
import com.solvilix.biz.reading.model.biz.Note
import rx.Observable

class NoteRemoteHelper(private val bookMode: Boolean, private val context: Context) {

    /**
     * Public and mutable: it is overwritten on each emitted notes page, and callers may also
     * assign it.
     */
    var ugcPermission: UgcPermission? = null

    fun isBookMode(): Boolean {
        return bookMode
    }

    fun createNote(
        articleId: String,
        paraId: String,
        ugcTopicId: String,
        content: String,
        parentId: Int
    ): Observable<Note> {
        // The mapping runs once for each emitted item, wrapping the converted Note in a new
        // Observable.
        return if (bookMode) {
            ReadingService.getInstance(context)
                .addBookNote(articleId, paraId, ugcTopicId, content, parentId)
                .flatMap { Observable.just(buildNoteFromBookInfo(it)) }
        } else {
            ReadingService.getInstance(context)
                .createNote(articleId, paraId, ugcTopicId, content, parentId)
                .flatMap { Observable.just(buildNoteFromArticle(it)) }
        }
    }

    /**
     * The paging fields ipp, page and total are copied unchanged, and a null objects list becomes
     * an empty list rather than null.
     */
    fun fetchNotesByParaId(paraId: String, pageNo: Int): Observable<Page<Note>> = if (bookMode) {
        ReadingService.getInstance(context)
            .fetchNotesByParaId(paraId, pageNo)
            .flatMap { res ->
                ugcPermission = res.ugcPermission
                val result = Page<Note>()
                result.ipp = res.ipp
                result.page = res.page
                result.total = res.total
                val objects = mutableListOf<Note>()
                // Notes keep the order in which the server returned them.
                res.objects?.forEach {
                    objects.add(buildNoteFromBookInfo(it))
                }
                result.objects = objects
                Observable.just(result)
            }
    } else {
        ReadingService.getInstance(context)
            .fetchNotes(paraId, pageNo)
            .flatMap { page ->
                ugcPermission = page.ugcPermission
                val result = Page<Note>()
                result.ipp = page.ipp
                result.page = page.page
                result.total = page.total
                val objects = mutableListOf<Note>()
                page.objects?.forEach {
                    objects.add(buildNoteFromArticle(it))
                }
                result.objects = objects
                Observable.just(result)
            }
    }

    fun fetchUgcTopics(articleId: String): Observable<List<UGCTopic>> = if (bookMode) {
        // In book mode topics are fetched by tag, with the id passed as it is and a fixed
        // "article" kind.
        ReadingService.getInstance(context).fetchUgcTopicsByTag(articleId, "article")
    } else {
        ReadingService.getInstance(context).fetchUgcTopics(articleId)
    }

    fun fetchUserPermission(): Observable<UserPermission> = ReadingService.getInstance(context)
        .fetchUserPermission(if (bookMode) "reading_bookparanote" else "reading_newsparanote")

    fun updateNote(
        articleId: String,
        noteId: String,
        paraId: String,
        ugcTopicId: String,
        content: String,
        parentId: Int
    ): Observable<Note> {
        return if (bookMode) {
            // In book mode the note is identified by articleId and paraId and noteId is not sent,
            // while the article branch identifies it by noteId and leaves out articleId and
            // paraId.
            ReadingService.getInstance(context)
                .updateBookNote(articleId, paraId, ugcTopicId, content, parentId)
                .flatMap { Observable.just(buildNoteFromBookInfo(it)) }
        } else {
            ReadingService.getInstance(context)
                .updateNote(noteId, ugcTopicId, content, parentId)
                .flatMap { Observable.just(buildNoteFromArticle(it)) }
        }
    }

    fun voteNote(noteId: String, cancel: Boolean): Observable<JsonElement> {
        // cancel chooses between the vote and un-vote endpoints, and bookMode is passed along so
        // the service can pick the matching back end.
        return if (cancel) {
            ReadingService.getInstance(context).cancelNoteVote(noteId, bookMode)
        } else {
            ReadingService.getInstance(context).voteNote(noteId, bookMode)
        }
    }

    private fun buildNoteFromArticle(note: ArticleNote): Note {
        // The arguments are positional, so they must follow the Note constructor's order, with the
        // current ugcPermission appended last.
        return Note(
            note.status,
            note.articleId,
            note.userInfo.avatar,
            note.content,
            note.id,
            note.userInfo.nickname,
            note.paraId,
            note.userId,
            note.numVoteUp,
            note.isVotedUp,
            note.reportUrl,
            note.paraContent,
            note.userInfo.isBigmember,
            note.topic,
            ugcPermission
        )
    }

    private fun buildNoteFromBookInfo(info: UserBookNoteInfo): Note {
        // The same slot order as buildNoteFromArticle, but fed from book field names, for example
        // paragraphId into the paragraph id slot and voteAmount into the vote count slot.
        return Note(
            info.status,
            info.articleId,
            info.avatar,
            info.content,
            info.id,
            info.nickname,
            info.paragraphId,
            info.userId,
            info.voteAmount,
            info.voted,
            info.reportUrl,
            info.paragraphContent,
            info.isBigmember,
            info.topic,
            ugcPermission
        )
    }
}
