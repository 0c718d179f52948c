// Stand-in for the app's reading server as the reading data layer calls it (BizReadingApi, KtBizReadingApi,
// KtBizReadingCoRoutineApi): book articles, catalogs, marks and stickers, notes, translations, the
// dictionary and the user's notebook, membership and permissions.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the reading data layer under /reading/, answered from the reading_* tables of data.json
 * (see its reading_comment) and from what earlier requests wrote: the notebook
 * (reading_user_words, per user id), marked sentences (reading_marks), notes and their votes
 * (reading_notes), finished articles (reading_reads) and new-word preview answers
 * (reading_preview_actions). Requests about the user need the auth_token session (401 without).
 * Word ranges are [start, end) offsets in the sentence's text.
 */
public final class ReadingRoutes {
    private static final String ID = "([^/]+)";

    private ReadingRoutes() {
    }

    static void register(ApiServer s) {
        // articles and books
        s.route("GET", "/reading/book_articles/" + ID, call -> withArticle(s, call, article ->
                bookArticle(s, call, article)));
        s.route("GET", "/reading/book_articles/" + ID + "/snapshots/" + ID, call -> withArticle(s, call, article ->
                snapshot(s, call, article)));
        s.route("GET", "/reading/books/" + ID + "/catalog", call -> staticCatalog(s, call));
        s.route("GET", "/reading/user_books/" + ID + "/catalog", call -> signedIn(s, call, uid ->
                userCatalog(s, call, uid)));
        s.route("GET", "/reading/user_books/" + ID + "/permission", call -> signedIn(s, call, uid ->
                bookPermission(s, call, uid)));
        s.route("POST", "/reading/book_articles/" + ID + "/finish", call -> signedIn(s, call, uid ->
                withArticle(s, call, article -> finishReading(s, call, uid, article))));
        s.route("GET", "/reading/book_articles/" + ID + "/interpretation", call -> interpretation(s, call));
        s.route("GET", "/reading/book_articles/" + ID + "/bilinguals", call -> withArticle(s, call, article ->
                paragraphTexts(s, call, article, "translation")));
        s.route("GET", "/reading/book_articles/" + ID + "/translations", call -> withArticle(s, call, article ->
                paragraphTexts(s, call, article, "mt")));
        s.route("GET", "/reading/book_articles/" + ID + "/audios", call -> withArticle(s, call, article ->
                articleAudio(s, call, article)));
        s.route("GET", "/reading/news/articles/" + ID + "/audios", call -> withArticle(s, call, article ->
                articleAudio(s, call, article)));
        s.route("GET", "/reading/book_articles/" + ID + "/long_difficult_sentences", call -> withArticle(s, call,
                article -> longSentences(s, call, article)));
        s.route("GET", "/reading/news/articles/" + ID + "/long_difficult_sentences", call -> withArticle(s, call,
                article -> longSentences(s, call, article)));
        s.route("GET", "/reading/book_articles/" + ID + "/key_points", call -> withArticle(s, call, article ->
                keyPoints(s, call, article)));
        s.route("GET", "/reading/news/articles/" + ID + "/key_points", call -> withArticle(s, call, article ->
                keyPoints(s, call, article)));
        s.route("GET", "/reading/articles/" + ID + "/special_annotations", call -> withArticle(s, call, article ->
                specialAnnotations(s, call, article)));
        s.route("GET", "/reading/articles/" + ID + "/matched_words", call -> withArticle(s, call, article ->
                matchedWords(s, call, article)));
        s.route("GET", "/reading/articles/" + ID + "/user_words_annotation", call -> signedIn(s, call, uid ->
                withArticle(s, call, article -> userWordsAnnotation(s, call, uid, article))));
        s.route("GET", "/reading/articles/" + ID + "/preview_words", call -> signedIn(s, call, uid ->
                previewWords(s, call, uid)));
        s.route("GET", "/reading/sentences/" + ID + "/ai_analysis_settings", call -> aiSettings(s, call));
        s.route("GET", "/reading/sentence_translations", call -> signedIn(s, call, uid ->
                sentenceTranslation(s, call, uid)));
        s.route("GET", "/reading/news/sentence_translations", call -> signedIn(s, call, uid ->
                sentenceTranslation(s, call, uid)));
        s.route("GET", "/reading/share_configs", call -> shareConfig(s, call));
        s.route("GET", "/reading/hand_book/settings", call -> handBook(s, call));
        s.route("GET", "/reading/books/" + ID + "/special_words", call -> specialWord(s, call));
        // marks and stickers
        s.route("POST", "/reading/book_articles/" + ID + "/marked_sentences", call -> signedIn(s, call, uid ->
                withArticle(s, call, article -> postMark(s, call, uid, article))));
        s.route("POST", "/reading/news/articles/" + ID + "/marked_sentences", call -> signedIn(s, call, uid ->
                withArticle(s, call, article -> postMark(s, call, uid, article))));
        s.route("GET", "/reading/articles/" + ID + "/marked_sentences", call -> signedIn(s, call, uid ->
                marks(s, call, uid)));
        s.route("PUT", "/reading/marked_sentences/" + ID, call -> signedIn(s, call, uid -> updateMark(s, call, uid)));
        s.route("PUT", "/reading/news/marked_sentences/" + ID, call -> signedIn(s, call, uid ->
                updateMark(s, call, uid)));
        s.route("DELETE", "/reading/marked_sentences/" + ID, call -> signedIn(s, call, uid ->
                deleteMark(s, call, uid)));
        s.route("DELETE", "/reading/news/marked_sentences/" + ID, call -> signedIn(s, call, uid ->
                deleteMark(s, call, uid)));
        s.route("GET", "/reading/articles/" + ID + "/popular_marked_sentences", call -> hotMarks(s, call));
        s.route("GET", "/reading/stickers", call -> page(s.data.getAsJsonArray("reading_stickers").deepCopy()));
        // notes
        s.route("GET", "/reading/news/paragraphs/" + ID + "/notes", call -> signedIn(s, call, uid ->
                notes(s, call, uid, false)));
        s.route("GET", "/reading/user_books/paragraphs/" + ID + "/notes", call -> signedIn(s, call, uid ->
                notes(s, call, uid, true)));
        s.route("POST", "/reading/news/articles/" + ID + "/notes", call -> signedIn(s, call, uid ->
                createNewsNote(s, call, uid)));
        s.route("PUT", "/reading/news/notes/" + ID, call -> signedIn(s, call, uid -> updateNote(s, call, uid, false)));
        s.route("POST", "/reading/user_books/paragraphs/" + ID + "/notes", call -> signedIn(s, call, uid ->
                addBookNote(s, call, uid)));
        s.route("PUT", "/reading/user_books/notes/" + ID, call -> signedIn(s, call, uid ->
                updateNote(s, call, uid, true)));
        s.route("POST", "/reading/user_books/notes/" + ID + "/vote", call -> signedIn(s, call, uid ->
                vote(s, call, uid, true)));
        s.route("POST", "/reading/news/notes/" + ID + "/vote", call -> signedIn(s, call, uid ->
                vote(s, call, uid, true)));
        s.route("DELETE", "/reading/user_books/notes/" + ID + "/vote", call -> signedIn(s, call, uid ->
                vote(s, call, uid, false)));
        s.route("DELETE", "/reading/news/notes/" + ID + "/vote", call -> signedIn(s, call, uid ->
                vote(s, call, uid, false)));
        s.route("GET", "/reading/articles/" + ID + "/ugc_topics", call -> ugcTopics(s, call));
        // words and the notebook
        s.route("GET", "/reading/vocabularies/senses", call -> senses(s, call));
        s.route("GET", "/reading/vocabularies/" + ID + "/sources", call -> wordSources(s, call));
        s.route("POST", "/reading/vocabularies/important_roots", call -> importantRoots(s, call));
        s.route("GET", "/reading/vocabularies/core_levels", call -> coreLevels(s, call));
        s.route("POST", "/reading/user_words", call -> signedIn(s, call, uid -> postWord(s, call, uid)));
        s.route("DELETE", "/reading/user_words", call -> signedIn(s, call, uid -> deleteWords(s, call, uid)));
        s.route("GET", "/reading/user_words/check", call -> signedIn(s, call, uid -> wordsCheck(s, call, uid)));
        s.route("GET", "/reading/user_words/amount", call -> signedIn(s, call, uid -> wordsAmount(s, call, uid)));
        s.route("POST", "/reading/preview_words/close_action", call -> signedIn(s, call, uid ->
                previewCloseAction(s, call, uid)));
        s.route("POST", "/reading/preview_words/new_words", call -> signedIn(s, call, uid ->
                addNewWords(s, call, uid)));
        // the user
        s.route("GET", "/reading/membership", call -> signedIn(s, call, uid -> membership(s, call, uid)));
        s.route("GET", "/reading/user/beginner", call -> signedIn(s, call, uid -> beginner(s, call, uid)));
        s.route("GET", "/reading/user_permissions", call -> userPermission(s, call));
        s.route("GET", "/reading/media_tokens", call -> signedIn(s, call, uid -> mediaToken(s, call, uid)));
    }

    /**
     * Answers 401 when the request names no live session, else the handler's answer for the user's id.
     */
    private static ApiServer.Reply signedIn(ApiServer s, ApiServer.Call call,
                                            Function<String, ApiServer.Reply> handler) {
        return ApiServer.signedIn(s, call, user -> handler.apply(ApiServer.string(user, "id")));
    }

    /**
     * Answers 404 when the path's first id names no article, else the handler's answer about the article.
     */
    private static ApiServer.Reply withArticle(ApiServer s, ApiServer.Call call,
                                               Function<JsonObject, ApiServer.Reply> handler) {
        JsonObject article = article(s, call.path.group(1));
        return article == null ? ApiServer.Reply.error(404, "文章不存在") : handler.apply(article);
    }

    // ---- articles and books ----

    private static ApiServer.Reply bookArticle(ApiServer s, ApiServer.Call call, JsonObject article) {
        String uid = uid(s, call);
        JsonObject book = book(s, ApiServer.string(article, "bookId"));
        JsonObject res = new JsonObject();
        res.addProperty("id", ApiServer.string(article, "id"));
        res.addProperty("bookId", ApiServer.string(book, "id"));
        res.addProperty("bookNameCn", ApiServer.string(book, "nameCn"));
        copy(article, res, "titleCn", "titleEn", "nextArticleId", "language", "pgcReportUrl", "services",
                "bookServices");
        res.addProperty("content", content(article));
        res.addProperty("length", words(article));
        res.add("indexAnnotation", wordGroups(s, article, notebookIds(s, uid)));
        JsonArray noteParas = new JsonArray();
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            String paraId = ApiServer.string(p.getAsJsonObject(), "id");
            if (!visibleNotes(s, uid, paraId, true).isEmpty()) {
                noteParas.add(paraId);
            }
        }
        res.add("noteParas", noteParas);
        JsonObject read = read(s, uid, ApiServer.string(article, "id"));
        res.addProperty("isFinished", read != null);
        res.addProperty("usedTime", read == null ? 0 : read.get("usedTime").getAsInt());
        res.addProperty("currentReadParaId", firstParagraphId(article));
        res.addProperty("status", 1);
        boolean purchased = purchased(s, uid, book);
        res.addProperty("freeForMembership", book.get("freeForMembership").getAsBoolean());
        res.addProperty("hasPurchased", purchased);
        res.addProperty("productId", ApiServer.string(book, "productId"));
        res.addProperty("displayLanguage", false);
        res.addProperty("userPermission", purchased || book.get("free").getAsBoolean() ? 3 : 4);
        JsonObject bookInfo = new JsonObject();
        copy(book, bookInfo, "level", "tags", "membershipOnly");
        res.add("bookInfo", bookInfo);
        JsonObject shareInfo = new JsonObject();
        shareInfo.addProperty("sharePageUrl", ApiServer.string(article, "sharePageUrl"));
        res.add("shareInfo", shareInfo);
        res.addProperty("display_audio_button", true);
        res.add("userLevel", userLevel(s, uid));
        res.addProperty("isOutlineWordAvailable", true);
        JsonArray ugcPermissions = new JsonArray();
        ugcPermissions.add(ugcPermission());
        res.add("ugcPermissions", ugcPermissions);
        return ApiServer.Reply.ok(res);
    }

    /**
     * The article of the same book that the catalog entry snapshotId names.
     */
    private static ApiServer.Reply snapshot(ApiServer s, ApiServer.Call call, JsonObject article) {
        for (JsonObject other : articles(s, ApiServer.string(article, "bookId"))) {
            if (ApiServer.string(other, "catalogId").equals(call.path.group(2))) {
                return bookArticle(s, call, other);
            }
        }
        return ApiServer.Reply.error(404, "目录不存在");
    }

    private static ApiServer.Reply staticCatalog(ApiServer s, ApiServer.Call call) {
        JsonObject book = book(s, call.path.group(1));
        if (book == null) {
            return ApiServer.Reply.error(404, "书籍不存在");
        }
        JsonObject bookJson = new JsonObject();
        copy(book, bookJson, "id", "nameCn", "nameEn", "coverUrls", "authors", "freeForMembership",
                "membershipOnly");
        JsonArray catalogs = new JsonArray();
        for (JsonObject article : articles(s, ApiServer.string(book, "id"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", ApiServer.string(article, "catalogId"));
            entry.addProperty("targetArticleId", ApiServer.string(article, "id"));
            entry.addProperty("form", 0);
            copy(article, entry, "titleCn", "titleEn");
            catalogs.add(entry);
        }
        JsonObject res = new JsonObject();
        res.add("book", bookJson);
        res.add("catalogs", catalogs);
        return ApiServer.Reply.ok(res);
    }

    private static ApiServer.Reply userCatalog(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject book = book(s, call.path.group(1));
        if (book == null) {
            return ApiServer.Reply.error(404, "书籍不存在");
        }
        String bookId = ApiServer.string(book, "id");
        JsonObject userBook = userBookRecord(s, uid, bookId);
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("bookId", bookId);
        info.addProperty("status", userBook.has("status") ? userBook.get("status").getAsInt() : 0);
        info.addProperty("isUserTarget", userBook.has("isUserTarget") && userBook.get("isUserTarget").getAsBoolean());
        List<JsonObject> articles = articles(s, bookId);
        int finished = 0;
        JsonObject position = null;
        for (JsonObject article : articles) {
            if (read(s, uid, ApiServer.string(article, "id")) != null) {
                finished++;
                position = new JsonObject();
                position.addProperty("articleId", ApiServer.string(article, "id"));
                position.addProperty("paragraphId", firstParagraphId(article));
            }
        }
        info.addProperty("readPercentage", articles.isEmpty() ? 0 : finished * 100 / articles.size());
        if (finished == articles.size() && finished > 0) {
            info.addProperty("finishedAt", lastFinishedAt(s, uid, articles));
        }
        if (position != null) {
            info.add("currReadPosition", position);
        }
        res.add("userBook", info);
        return ApiServer.Reply.ok(res);
    }

    /**
     * permissionStatus 2: bought; 1: a free book; 3: to be bought (or read with a membership when
     * freeForMembership).
     */
    private static ApiServer.Reply bookPermission(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject book = book(s, call.path.group(1));
        if (book == null) {
            return ApiServer.Reply.error(404, "书籍不存在");
        }
        JsonObject res = new JsonObject();
        res.addProperty("bookId", ApiServer.string(book, "id"));
        res.addProperty("permissionStatus", purchased(s, uid, book) ? 2 : book.get("free").getAsBoolean() ? 1 : 3);
        res.addProperty("freeForMembership", book.get("freeForMembership").getAsBoolean());
        return ApiServer.Reply.ok(res);
    }

    /**
     * Records the article as finished with its reading time (body: used_time, source).
     */
    private static ApiServer.Reply finishReading(ApiServer s, ApiServer.Call call, String uid, JsonObject article) {
        JsonObject body = call.json();
        JsonObject record = new JsonObject();
        record.addProperty("usedTime", body.has("used_time") ? body.get("used_time").getAsInt() : 0);
        record.addProperty("source", body.has("source") ? body.get("source").getAsInt() : 0);
        record.addProperty("finishedAt", now());
        userTable(s, "reading_reads", uid).add(ApiServer.string(article, "id"), record);
        return ApiServer.Reply.ok(record.deepCopy());
    }

    private static ApiServer.Reply interpretation(ApiServer s, ApiServer.Call call) {
        JsonObject article = article(s, call.path.group(1));
        if (article == null || !article.has("interpretation")) {
            return ApiServer.Reply.error(404, "没有名师解读");
        }
        return ApiServer.Reply.ok(article.get("interpretation").deepCopy());
    }

    /**
     * Paragraph id to the paragraph's translation: its sentences' field (translation or mt) joined.
     */
    private static ApiServer.Reply paragraphTexts(ApiServer s, ApiServer.Call call, JsonObject article, String field) {
        JsonObject res = new JsonObject();
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            StringBuilder text = new StringBuilder();
            for (JsonElement sentence : p.getAsJsonObject().getAsJsonArray("sentences")) {
                text.append(ApiServer.string(sentence.getAsJsonObject(), field));
            }
            res.addProperty(ApiServer.string(p.getAsJsonObject(), "id"), text.toString());
        }
        return ApiServer.Reply.ok(res);
    }

    private static ApiServer.Reply articleAudio(ApiServer s, ApiServer.Call call, JsonObject article) {
        String base = s.data.get("reading_media_base").getAsString();
        JsonArray audios = new JsonArray();
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentences")) {
                JsonObject sentence = e.getAsJsonObject();
                String sentenceId = ApiServer.string(sentence, "id");
                JsonObject audio = new JsonObject();
                audio.addProperty("paragraphId", ApiServer.string(p.getAsJsonObject(), "id"));
                audio.addProperty("sentenceId", sentenceId);
                audio.addProperty("content", ApiServer.string(sentence, "content"));
                audio.addProperty("audioName", sentenceId);
                JsonArray urls = new JsonArray();
                urls.add(base + sentenceId + ".mp3");
                audio.add("audioUrls", urls);
                audios.add(audio);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("articleId", ApiServer.string(article, "id"));
        res.add("sentenceAudios", audios);
        return ApiServer.Reply.ok(res);
    }

    private static ApiServer.Reply longSentences(ApiServer s, ApiServer.Call call, JsonObject article) {
        JsonArray items = new JsonArray();
        for (JsonElement id : article.getAsJsonArray("longSentences")) {
            JsonObject[] found = sentence(s, id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("paragraphId", ApiServer.string(found[1], "id"));
            item.addProperty("sentenceId", id.getAsString());
            item.addProperty("content", ApiServer.string(found[2], "content"));
            // The analysis of the long-sentence view (reading_long_sentence_tokens).
            item.add("tokens", s.data.getAsJsonObject("reading_long_sentence_tokens").get(id.getAsString()));
            items.add(item);
        }
        return page(items);
    }

    /**
     * The article's key points, each placed in its sentence and marked as logged when the word is in
     * the user's notebook.
     */
    private static ApiServer.Reply keyPoints(ApiServer s, ApiServer.Call call, JsonObject article) {
        List<String> notebook = notebookIds(s, uid(s, call));
        JsonArray items = new JsonArray();
        for (JsonElement e : article.getAsJsonArray("keyPoints")) {
            JsonObject point = e.getAsJsonObject().deepCopy();
            JsonObject[] found = sentence(s, ApiServer.string(point, "sentenceId"));
            JsonObject word = word(s, ApiServer.string(point, "vocabId"));
            point.addProperty("articleId", ApiServer.string(article, "id"));
            point.addProperty("articleTitleCn", ApiServer.string(article, "titleCn"));
            point.addProperty("enable", true);
            point.addProperty("paragraphId", ApiServer.string(found[1], "id"));
            point.addProperty("sentenceContent", ApiServer.string(found[2], "content"));
            point.addProperty("vocabContent", ApiServer.string(word, "content"));
            point.addProperty("wordLogExists", notebook.contains(ApiServer.string(word, "id")));
            point.add("indexAnnotationIndexes", ranges(ApiServer.string(found[2], "content"), word));
            items.add(point);
        }
        return page(items);
    }

    private static ApiServer.Reply specialAnnotations(ApiServer s, ApiServer.Call call, JsonObject article) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : article.getAsJsonArray("annotatedWords")) {
            ids.add(id.getAsString());
        }
        JsonObject res = new JsonObject();
        res.add("indexAnnotation", wordGroups(s, article, ids));
        return ApiServer.Reply.ok(res);
    }

    /**
     * The article's words (their text as met) that belong to the vocabulary level level_id.
     */
    private static ApiServer.Reply matchedWords(ApiServer s, ApiServer.Call call, JsonObject article) {
        String level = call.query("level_id");
        JsonArray matched = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("reading_words")) {
            JsonObject word = e.getAsJsonObject();
            if (!contains(word.getAsJsonArray("levels"), level)) {
                continue;
            }
            for (JsonObject sentence : sentences(article)) {
                Matcher m = formPattern(word).matcher(ApiServer.string(sentence, "content"));
                while (m.find()) {
                    String text = m.group().toLowerCase(Locale.ROOT);
                    if (!matched.contains(new JsonPrimitive(text))) {
                        matched.add(text);
                    }
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("matchedWords", matched);
        res.addProperty("matchedWordsAmount", matched.size());
        return ApiServer.Reply.ok(res);
    }

    private static ApiServer.Reply userWordsAnnotation(ApiServer s, ApiServer.Call call, String uid,
                                                       JsonObject article) {
        JsonObject res = new JsonObject();
        res.add("data", wordGroups(s, article, notebookIds(s, uid)));
        return ApiServer.Reply.ok(res);
    }

    /**
     * The article's preview words not yet in the notebook; none once the user has answered the
     * preview of this article.
     */
    private static ApiServer.Reply previewWords(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject article = article(s, call.path.group(1));
        if (article == null || !article.has("previewWords")) {
            return ApiServer.Reply.error(404, "没有预习生词");
        }
        JsonObject preview = article.getAsJsonObject("previewWords");
        boolean answered = userTable(s, "reading_preview_actions", uid).has(ApiServer.string(article, "id"));
        List<String> notebook = notebookIds(s, uid);
        JsonArray objects = new JsonArray();
        if (!answered) {
            for (JsonElement id : preview.getAsJsonArray("vocabIds")) {
                if (notebook.contains(id.getAsString())) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("vocabId", id.getAsString());
                item.addProperty("word", ApiServer.string(word(s, id.getAsString()), "content"));
                objects.add(item);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", objects.size());
        res.addProperty("tag", ApiServer.string(preview, "tag"));
        res.addProperty("showClosePreviewServiceBtn", true);
        res.add("objects", objects);
        return ApiServer.Reply.ok(res);
    }

    /**
     * The AI analysis entry is offered for the long, difficult sentences.
     */
    private static ApiServer.Reply aiSettings(ApiServer s, ApiServer.Call call) {
        String sentenceId = call.path.group(1);
        JsonObject[] found = sentence(s, sentenceId);
        if (found == null) {
            return ApiServer.Reply.error(404, "句子不存在");
        }
        JsonObject res = new JsonObject();
        res.addProperty("display_button", contains(found[0].getAsJsonArray("longSentences"), sentenceId));
        return ApiServer.Reply.ok(res);
    }

    /**
     * The translation of a marked stretch (underline_id: the user's mark's underline id or a
     * popular mark's id) or of one sentence. Members get it as available (status 1), others as a
     * trial (status 0); status 3 when a sentence has no human translation.
     */
    private static ApiServer.Reply sentenceTranslation(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject stretch = underline(s, uid, call.query("underline_id"));
        List<String> ids = new ArrayList<>();
        if (stretch != null) {
            for (JsonElement id : stretch.getAsJsonArray("sentenceIds")) {
                ids.add(id.getAsString());
            }
        } else if (sentence(s, call.query("sentence_id")) != null) {
            ids.add(call.query("sentence_id"));
        } else {
            return ApiServer.Reply.error(404, "句子不存在");
        }
        StringBuilder content = new StringBuilder();
        StringBuilder bilingual = new StringBuilder();
        StringBuilder mt = new StringBuilder();
        boolean supported = true;
        for (String id : ids) {
            JsonObject sentence = sentence(s, id)[2];
            content.append(content.length() == 0 ? "" : " ").append(ApiServer.string(sentence, "content"));
            bilingual.append(ApiServer.string(sentence, "translation"));
            mt.append(ApiServer.string(sentence, "mt"));
            supported &= !ApiServer.string(sentence, "translation").isEmpty();
        }
        JsonObject res = new JsonObject();
        res.addProperty("sourceContent", stretch != null ? ApiServer.string(stretch, "sourceContent") : content.toString());
        JsonArray sentenceIds = new JsonArray();
        ids.forEach(sentenceIds::add);
        res.add("sentenceIds", sentenceIds);
        res.addProperty("status", !supported ? 3 : isMember(s, uid) ? 1 : 0);
        if (supported) {
            res.addProperty("bilingualText", bays4(bilingual.toString()));
        }
        res.addProperty("mtStatus", mt.length() > 0 ? 1 : 0);
        res.addProperty("mtText", bays4(mt.toString()));
        return ApiServer.Reply.ok(res);
    }

    /**
     * Translation texts travel Base64-encoded (UTF-8), the form the app's Bays4Handler.convert reads.
     */
    private static String bays4(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The sentence-share card of the article's book (query article_id, book_id).
     */
    private static ApiServer.Reply shareConfig(ApiServer s, ApiServer.Call call) {
        JsonObject book = book(s, call.query("book_id"));
        JsonObject article = article(s, call.query("article_id"));
        if (book == null && article != null) {
            book = book(s, ApiServer.string(article, "bookId"));
        }
        if (book == null) {
            return ApiServer.Reply.error(404, "书籍不存在");
        }
        return ApiServer.Reply.ok(book.has("shareConfig") ? book.get("shareConfig").deepCopy() : new JsonObject());
    }

    private static ApiServer.Reply handBook(ApiServer s, ApiServer.Call call) {
        JsonObject article = article(s, call.query("article_id"));
        if (article == null || !article.has("handBookUrl")) {
            return ApiServer.Reply.error(404, "没有手账");
        }
        JsonObject res = new JsonObject();
        res.addProperty("webUrl", ApiServer.string(article, "handBookUrl"));
        return ApiServer.Reply.ok(res);
    }

    private static ApiServer.Reply specialWord(ApiServer s, ApiServer.Call call) {
        JsonObject book = book(s, call.path.group(1));
        if (book != null && book.has("specialWords")) {
            for (JsonElement e : book.getAsJsonArray("specialWords")) {
                if (ApiServer.string(e.getAsJsonObject(), "word").equalsIgnoreCase(call.query("word"))) {
                    return ApiServer.Reply.ok(e.deepCopy());
                }
            }
        }
        return ApiServer.Reply.error(404, "没有专有词条");
    }

    // ---- marks and stickers ----

    /**
     * Marks a stretch (body: MarkSentenceReq) for the signed-in user; contentRange is its
     * [start, end) in the article's text (sentences joined by a space, paragraphs by a new line).
     */
    private static ApiServer.Reply postMark(ApiServer s, ApiServer.Call call, String uid, JsonObject article) {
        JsonObject body = call.json();
        if (!body.has("start") || !body.has("end") || !body.has("sentenceIds")) {
            return ApiServer.Reply.error(400, "划线数据不完整");
        }
        String id = "m-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject mark = new JsonObject();
        mark.addProperty("id", id);
        mark.addProperty("userId", uid);
        mark.addProperty("articleId", ApiServer.string(article, "id"));
        copy(body, mark, "start", "end", "sentenceIds", "sourceContent");
        mark.addProperty("underlineId", "ul-" + id);
        mark.addProperty("recordDate", now());
        mark.add("contentRange", contentRange(article, body.getAsJsonObject("start"), body.getAsJsonObject("end")));
        mark.add("stickerId", JsonNull.INSTANCE);
        s.data.getAsJsonArray("reading_marks").add(mark);
        return ApiServer.Reply.ok(markJson(s, mark));
    }

    private static ApiServer.Reply marks(ApiServer s, ApiServer.Call call, String uid) {
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("reading_marks")) {
            JsonObject mark = e.getAsJsonObject();
            if (ApiServer.string(mark, "userId").equals(uid)
                    && ApiServer.string(mark, "articleId").equals(call.path.group(1))) {
                items.add(markJson(s, mark));
            }
        }
        return page(items);
    }

    /**
     * Puts a sticker on the user's mark (body: sticker_id; null takes it off).
     */
    private static ApiServer.Reply updateMark(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject mark = ownMark(s, uid, call.path.group(1));
        if (mark == null) {
            return ApiServer.Reply.error(404, "划线不存在");
        }
        JsonElement stickerId = call.json().get("sticker_id");
        if (stickerId != null && !stickerId.isJsonNull() && sticker(s, stickerId.getAsString()) == null) {
            return ApiServer.Reply.error(400, "贴纸不存在");
        }
        mark.add("stickerId", stickerId == null ? JsonNull.INSTANCE : stickerId);
        return ApiServer.Reply.ok(markJson(s, mark));
    }

    private static ApiServer.Reply deleteMark(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject mark = ownMark(s, uid, call.path.group(1));
        if (mark == null) {
            return ApiServer.Reply.error(404, "划线不存在");
        }
        s.data.getAsJsonArray("reading_marks").remove(mark);
        return ApiServer.Reply.ok(new JsonObject());
    }

    /**
     * Other readers' popular marks of the article; hasMarked when the user has marked the same
     * stretch.
     */
    private static ApiServer.Reply hotMarks(ApiServer s, ApiServer.Call call) {
        String uid = uid(s, call);
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("reading_hot_marks")) {
            JsonObject hot = e.getAsJsonObject();
            if (!ApiServer.string(hot, "articleId").equals(call.path.group(1))) {
                continue;
            }
            JsonObject item = hot.deepCopy();
            boolean marked = false;
            for (JsonElement m : s.data.getAsJsonArray("reading_marks")) {
                JsonObject mark = m.getAsJsonObject();
                marked |= ApiServer.string(mark, "userId").equals(uid)
                        && mark.get("start").equals(hot.get("start")) && mark.get("end").equals(hot.get("end"));
            }
            item.addProperty("hasMarked", marked);
            items.add(item);
        }
        return page(items);
    }

    // ---- notes ----

    /**
     * One page (query page from 1, ipp) of a paragraph's notes: published notes and the user's own.
     */
    private static ApiServer.Reply notes(ApiServer s, ApiServer.Call call, String uid, boolean book) {
        List<JsonObject> notes = visibleNotes(s, uid, call.path.group(1), book);
        int ipp = call.query("ipp").isEmpty() ? 10 : Integer.parseInt(call.query("ipp"));
        int pageNo = call.query("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.query("page")));
        JsonArray objects = new JsonArray();
        for (int i = (pageNo - 1) * ipp; i < Math.min(notes.size(), pageNo * ipp); i++) {
            objects.add(book ? bookNoteJson(s, uid, notes.get(i)) : newsNoteJson(s, uid, notes.get(i)));
        }
        JsonObject res = new JsonObject();
        res.addProperty("ipp", ipp);
        res.addProperty("page", pageNo);
        res.addProperty("total", notes.size());
        res.add("objects", objects);
        res.add("ugcPermission", ugcPermission());
        return ApiServer.Reply.ok(res);
    }

    /**
     * A note on a news paragraph (path: article; body: para_id, content, ugc_topic_id, source).
     */
    private static ApiServer.Reply createNewsNote(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject body = call.json();
        JsonObject note = newNote(s, uid, false, call.path.group(1), ApiServer.string(body, "para_id"), body);
        if (note == null) {
            return ApiServer.Reply.error(400, "笔记内容不能为空");
        }
        return ApiServer.Reply.ok(newsNoteJson(s, uid, note));
    }

    /**
     * A note on a book paragraph (path: paragraph; body: article_id, content, ugc_topic_id, source).
     */
    private static ApiServer.Reply addBookNote(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject body = call.json();
        JsonObject note = newNote(s, uid, true, ApiServer.string(body, "article_id"), call.path.group(1), body);
        if (note == null) {
            return ApiServer.Reply.error(400, "笔记内容不能为空");
        }
        return ApiServer.Reply.ok(bookNoteJson(s, uid, note));
    }

    /**
     * Edits one of the user's notes, named by its id or, for book notes, by its paragraph's id (the
     * latest note there). The edited note goes back to review (status 1).
     */
    private static ApiServer.Reply updateNote(ApiServer s, ApiServer.Call call, String uid, boolean book) {
        JsonObject note = null;
        for (JsonElement e : s.data.getAsJsonArray("reading_notes")) {
            JsonObject n = e.getAsJsonObject();
            if (!ApiServer.string(n, "userId").equals(uid) || n.get("book").getAsBoolean() != book) {
                continue;
            }
            if (ApiServer.string(n, "id").equals(call.path.group(1))) {
                note = n;
                break;
            }
            if (book && ApiServer.string(n, "paragraphId").equals(call.path.group(1))) {
                note = n;
            }
        }
        if (note == null) {
            return ApiServer.Reply.error(404, "笔记不存在");
        }
        JsonObject body = call.json();
        if (ApiServer.string(body, "content").trim().isEmpty()) {
            return ApiServer.Reply.error(400, "笔记内容不能为空");
        }
        note.addProperty("content", ApiServer.string(body, "content"));
        note.add("topicId", topicId(s, body));
        note.addProperty("status", 1);
        return ApiServer.Reply.ok(book ? bookNoteJson(s, uid, note) : newsNoteJson(s, uid, note));
    }

    private static ApiServer.Reply vote(ApiServer s, ApiServer.Call call, String uid, boolean up) {
        for (JsonElement e : s.data.getAsJsonArray("reading_notes")) {
            JsonObject note = e.getAsJsonObject();
            if (ApiServer.string(note, "id").equals(call.path.group(1))) {
                JsonArray voters = note.getAsJsonArray("voters");
                voters.remove(new JsonPrimitive(uid));
                if (up) {
                    voters.add(uid);
                }
                JsonObject res = new JsonObject();
                res.addProperty("voteAmount", voters.size());
                res.addProperty("voted", up);
                return ApiServer.Reply.ok(res);
            }
        }
        return ApiServer.Reply.error(404, "笔记不存在");
    }

    /**
     * The note topics; with query tag, those carrying that tag.
     */
    private static ApiServer.Reply ugcTopics(ApiServer s, ApiServer.Call call) {
        String tag = call.query("tag");
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("reading_ugc_topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (tag.isEmpty() || contains(topic.getAsJsonArray("tags"), tag)) {
                JsonObject item = new JsonObject();
                copy(topic, item, "id", "displayTitle");
                items.add(item);
            }
        }
        return page(items);
    }

    // ---- words and the notebook ----

    /**
     * The dictionary entries whose forms include the word (query word); none: one entry of kind 0
     * (not found).
     */
    private static ApiServer.Reply senses(ApiServer s, ApiServer.Call call) {
        String text = call.query("word").trim();
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("reading_words")) {
            JsonObject word = e.getAsJsonObject();
            if (contains(word.getAsJsonArray("forms"), text.toLowerCase(Locale.ROOT))) {
                JsonObject item = new JsonObject();
                copy(word, item, "id", "idInt", "refId", "vocabType", "content", "source", "definitions", "audios");
                items.add(item);
            }
        }
        if (items.size() == 0) {
            // No entry: the server answers one of kind 0 (not found) with the text looked up.
            JsonObject notFound = new JsonObject();
            notFound.addProperty("content", text);
            notFound.addProperty("source", 0);
            items.add(notFound);
        }
        return page(items);
    }

    /**
     * The sentences of the books in which the word (by id) is met.
     */
    private static ApiServer.Reply wordSources(ApiServer s, ApiServer.Call call) {
        JsonObject word = word(s, call.path.group(1));
        if (word == null) {
            return ApiServer.Reply.error(404, "单词不存在");
        }
        JsonArray objects = new JsonArray();
        for (JsonElement a : s.data.getAsJsonArray("reading_articles")) {
            JsonObject article = a.getAsJsonObject();
            for (JsonElement p : article.getAsJsonArray("paragraphs")) {
                for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentences")) {
                    String content = ApiServer.string(e.getAsJsonObject(), "content");
                    if (!formPattern(word).matcher(content).find()) {
                        continue;
                    }
                    JsonObject objective = new JsonObject();
                    objective.addProperty("bookCode", ApiServer.string(article, "bookId"));
                    objective.addProperty("articleCode", ApiServer.string(article, "id"));
                    objective.addProperty("paragraphCode", ApiServer.string(p.getAsJsonObject(), "id"));
                    JsonObject source = new JsonObject();
                    source.addProperty("sourceContent", content);
                    source.addProperty("sourceName", ApiServer.string(book(s, ApiServer.string(article, "bookId")), "nameEn"));
                    source.addProperty("businessId", 1);
                    source.addProperty("updatedAt", ApiServer.string(article, "publishedAt"));
                    source.add("objective", objective);
                    objects.add(source);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("objects", objects);
        return ApiServer.Reply.ok(res);
    }

    /**
     * Body: vocab_ids. Each known word with its important roots.
     */
    private static ApiServer.Reply importantRoots(ApiServer s, ApiServer.Call call) {
        JsonArray items = new JsonArray();
        JsonElement ids = call.json().get("vocab_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject word = word(s, id.getAsString());
                if (word == null) {
                    continue;
                }
                JsonArray roots = word.getAsJsonArray("importantSingleRoots");
                JsonObject item = new JsonObject();
                item.addProperty("vocabId", id.getAsString());
                item.addProperty("hasImportantRoot", roots.size() > 0);
                item.add("importantSingleRoots", roots.deepCopy());
                items.add(item);
            }
        }
        return page(items);
    }

    /**
     * Query vocab_ids (comma-separated): the words that have a core level, with it.
     */
    private static ApiServer.Reply coreLevels(ApiServer s, ApiServer.Call call) {
        JsonArray items = new JsonArray();
        for (String id : ids(call.query("vocab_ids"))) {
            JsonObject word = word(s, id);
            if (word != null && word.has("coreLevel")) {
                JsonObject item = word.getAsJsonObject("coreLevel").deepCopy();
                item.addProperty("vocabId", id);
                items.add(item);
            }
        }
        return page(items);
    }

    /**
     * Adds a word to the notebook (body: PostWordReq); answers with the word group that now marks
     * it in its sentence.
     */
    private static ApiServer.Reply postWord(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject body = call.json();
        JsonObject word = word(s, ApiServer.string(body, "vocabId"));
        if (word == null) {
            return ApiServer.Reply.error(404, "单词不存在");
        }
        addToNotebook(s, uid, ApiServer.string(word, "id"), ApiServer.string(body, "articleId"),
                ApiServer.string(body, "paragraphId"), ApiServer.string(body, "sentenceId"));
        JsonObject res = new JsonObject();
        res.addProperty("vocabId", ApiServer.string(word, "id"));
        res.addProperty("paragraphId", ApiServer.string(body, "paragraphId"));
        JsonObject[] found = sentence(s, ApiServer.string(body, "sentenceId"));
        if (found != null) {
            JsonArray ranges = ranges(ApiServer.string(found[2], "content"), word);
            if (ranges.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("sentenceId", ApiServer.string(found[2], "id"));
                JsonObject index = new JsonObject();
                index.add(ApiServer.string(word, "id"), ranges);
                group.add("indexAnnotation", index);
                res.add("wordIndexAnnotation", group);
            }
        }
        return ApiServer.Reply.ok(res);
    }

    /**
     * Query vocab_ids (comma-separated): takes the words out of the notebook.
     */
    private static ApiServer.Reply deleteWords(ApiServer s, ApiServer.Call call, String uid) {
        List<String> ids = ids(call.query("vocab_ids"));
        JsonArray notebook = notebook(s, uid);
        for (int i = notebook.size() - 1; i >= 0; i--) {
            if (ids.contains(ApiServer.string(notebook.get(i).getAsJsonObject(), "vocabId"))) {
                notebook.remove(i);
            }
        }
        return ApiServer.Reply.ok(new JsonObject());
    }

    /**
     * Query vocab_ids (comma-separated): whether each is in the notebook, with its status (1 new).
     */
    private static ApiServer.Reply wordsCheck(ApiServer s, ApiServer.Call call, String uid) {
        List<String> notebook = notebookIds(s, uid);
        JsonArray objects = new JsonArray();
        for (String id : ids(call.query("vocab_ids"))) {
            JsonObject exist = new JsonObject();
            exist.addProperty("vocabId", id);
            exist.addProperty("exists", notebook.contains(id));
            exist.addProperty("status", notebook.contains(id) ? 1 : 0);
            objects.add(exist);
        }
        JsonObject res = new JsonObject();
        res.add("objects", objects);
        return ApiServer.Reply.ok(res);
    }

    /**
     * How many notebook words were added from the article (query article_id).
     */
    private static ApiServer.Reply wordsAmount(ApiServer s, ApiServer.Call call, String uid) {
        int amount = 0;
        for (JsonElement e : notebook(s, uid)) {
            if (ApiServer.string(e.getAsJsonObject(), "articleId").equals(call.query("article_id"))) {
                amount++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("amount", amount);
        return ApiServer.Reply.ok(res);
    }

    /**
     * The user's answer to an article's new-word preview (body: action, articleId, vocabType).
     */
    private static ApiServer.Reply previewCloseAction(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject body = call.json();
        if (article(s, ApiServer.string(body, "articleId")) == null) {
            return ApiServer.Reply.error(404, "文章不存在");
        }
        userTable(s, "reading_preview_actions", uid).addProperty(ApiServer.string(body, "articleId"),
                ApiServer.string(body, "action"));
        return ApiServer.Reply.ok(new JsonObject());
    }

    /**
     * Adds the previewed words to the notebook (body: articleId, vocabType, type, vocabs).
     */
    private static ApiServer.Reply addNewWords(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject body = call.json();
        int added = 0;
        for (JsonElement id : body.getAsJsonArray("vocabs")) {
            if (word(s, id.getAsString()) != null) {
                addToNotebook(s, uid, id.getAsString(), ApiServer.string(body, "articleId"), "", "");
                added++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("amount", added);
        return ApiServer.Reply.ok(res);
    }

    // ---- the user ----

    private static ApiServer.Reply membership(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject res = new JsonObject();
        res.addProperty("isValid", isMember(s, uid));
        return ApiServer.Reply.ok(res);
    }

    /**
     * A beginner has finished no article yet.
     */
    private static ApiServer.Reply beginner(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject res = new JsonObject();
        res.addProperty("is_beginner", userTable(s, "reading_reads", uid).size() == 0);
        return ApiServer.Reply.ok(res);
    }

    /**
     * Nothing is forbidden; boundPhone tells whether the user has a phone number.
     */
    private static ApiServer.Reply userPermission(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        if (user == null) {
            return ApiServer.Reply.unauthorized();
        }
        JsonObject res = new JsonObject();
        res.addProperty("isCasForbidden", false);
        res.addProperty("isForbidden", false);
        res.addProperty("ugcPermission", true);
        res.addProperty("casPermission", true);
        res.addProperty("boundPhone", !ApiServer.string(user, "phone").isEmpty());
        res.addProperty("msg", "");
        return ApiServer.Reply.ok(res);
    }

    /**
     * An upload token (query biz, medium): the key the file is stored under.
     */
    private static ApiServer.Reply mediaToken(ApiServer s, ApiServer.Call call, String uid) {
        JsonObject token = new JsonObject();
        token.addProperty("key", call.query("biz") + "/" + uid + "/"
                + UUID.randomUUID().toString().replace("-", "") + "." + call.query("medium"));
        JsonObject res = new JsonObject();
        res.add("data", token);
        return ApiServer.Reply.ok(res);
    }

    // ---- data ----

    private static String uid(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        return user == null ? null : ApiServer.string(user, "id");
    }

    private static JsonObject find(ApiServer s, String table, String id) {
        for (JsonElement e : s.data.getAsJsonArray(table)) {
            if (ApiServer.string(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject article(ApiServer s, String id) {
        return find(s, "reading_articles", id);
    }

    private static JsonObject book(ApiServer s, String id) {
        return find(s, "reading_books", id);
    }

    private static JsonObject word(ApiServer s, String id) {
        return find(s, "reading_words", id);
    }

    private static JsonObject sticker(ApiServer s, String id) {
        return find(s, "reading_stickers", id);
    }

    private static List<JsonObject> articles(ApiServer s, String bookId) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("reading_articles")) {
            if (ApiServer.string(e.getAsJsonObject(), "bookId").equals(bookId)) {
                articles.add(e.getAsJsonObject());
            }
        }
        return articles;
    }

    private static List<JsonObject> sentences(JsonObject article) {
        List<JsonObject> sentences = new ArrayList<>();
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentences")) {
                sentences.add(e.getAsJsonObject());
            }
        }
        return sentences;
    }

    /**
     * {article, paragraph, sentence} of a sentence id, or null.
     */
    private static JsonObject[] sentence(ApiServer s, String id) {
        for (JsonElement a : s.data.getAsJsonArray("reading_articles")) {
            for (JsonElement p : a.getAsJsonObject().getAsJsonArray("paragraphs")) {
                for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentences")) {
                    if (ApiServer.string(e.getAsJsonObject(), "id").equals(id)) {
                        return new JsonObject[]{a.getAsJsonObject(), p.getAsJsonObject(), e.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static String firstParagraphId(JsonObject article) {
        return ApiServer.string(article.getAsJsonArray("paragraphs").get(0).getAsJsonObject(), "id");
    }

    /**
     * The article as markup: <article id><p id><s id>sentence</s> ...</p>...</article>.
     */
    private static String content(JsonObject article) {
        StringBuilder xml = new StringBuilder("<article id=\"").append(ApiServer.string(article, "id")).append("\">");
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            xml.append("<p id=\"").append(ApiServer.string(p.getAsJsonObject(), "id")).append("\">");
            JsonArray sentences = p.getAsJsonObject().getAsJsonArray("sentences");
            for (int i = 0; i < sentences.size(); i++) {
                JsonObject sentence = sentences.get(i).getAsJsonObject();
                xml.append(i == 0 ? "" : " ").append("<s id=\"").append(ApiServer.string(sentence, "id")).append("\">")
                        .append(escape(ApiServer.string(sentence, "content"))).append("</s>");
            }
            xml.append("</p>");
        }
        return xml.append("</article>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int words(JsonObject article) {
        int count = 0;
        for (JsonObject sentence : sentences(article)) {
            count += ApiServer.string(sentence, "content").trim().split("\\s+").length;
        }
        return count;
    }

    /**
     * [start, end) of a mark in the article's text: sentences joined by a space, paragraphs by a
     * new line; a position of -1 is its sentence's end.
     */
    private static JsonArray contentRange(JsonObject article, JsonObject start, JsonObject end) {
        int offset = 0;
        int from = -1;
        int to = -1;
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            JsonArray sentences = p.getAsJsonObject().getAsJsonArray("sentences");
            for (int i = 0; i < sentences.size(); i++) {
                JsonObject sentence = sentences.get(i).getAsJsonObject();
                String id = ApiServer.string(sentence, "id");
                int length = ApiServer.string(sentence, "content").length();
                if (id.equals(ApiServer.string(start, "sentenceId"))) {
                    from = offset + Math.max(0, start.get("position").getAsInt());
                }
                if (id.equals(ApiServer.string(end, "sentenceId"))) {
                    int position = end.get("position").getAsInt();
                    to = offset + (position == -1 ? length : position);
                }
                offset += length + (i == sentences.size() - 1 ? 0 : 1);
            }
            offset += 1;
        }
        JsonArray range = new JsonArray();
        range.add(from);
        range.add(to);
        return range;
    }

    private static Pattern formPattern(JsonObject word) {
        StringBuilder forms = new StringBuilder();
        for (JsonElement form : word.getAsJsonArray("forms")) {
            forms.append(forms.length() == 0 ? "" : "|").append(Pattern.quote(form.getAsString()));
        }
        return Pattern.compile("\\b(" + forms + ")\\b", Pattern.CASE_INSENSITIVE);
    }

    /**
     * [first, last] of each of the word's forms in the text: the last index is inclusive, as the
     * reading screen reads word ranges (ReadingConfig.containsRange).
     */
    private static JsonArray ranges(String text, JsonObject word) {
        JsonArray ranges = new JsonArray();
        if (word == null) {
            return ranges;
        }
        Matcher m = formPattern(word).matcher(text);
        while (m.find()) {
            JsonArray range = new JsonArray();
            range.add(m.start());
            range.add(m.end() - 1);
            ranges.add(range);
        }
        return ranges;
    }

    /**
     * One word group per sentence of the article in which any of the words (by id) is met.
     */
    private static JsonArray wordGroups(ApiServer s, JsonObject article, List<String> vocabIds) {
        JsonArray groups = new JsonArray();
        for (JsonObject sentence : sentences(article)) {
            JsonObject index = new JsonObject();
            for (String id : vocabIds) {
                JsonArray ranges = ranges(ApiServer.string(sentence, "content"), word(s, id));
                if (ranges.size() > 0) {
                    index.add(id, ranges);
                }
            }
            if (index.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("sentenceId", ApiServer.string(sentence, "id"));
                group.add("indexAnnotation", index);
                groups.add(group);
            }
        }
        return groups;
    }

    /** All the items as one page of a list answer (ipp, page, total, objects). */
    static ApiServer.Reply page(JsonArray items) {
        JsonObject res = new JsonObject();
        res.addProperty("ipp", Math.max(10, items.size()));
        res.addProperty("page", 1);
        res.addProperty("total", items.size());
        res.add("objects", items);
        return ApiServer.Reply.ok(res);
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
    }

    private static boolean contains(JsonArray array, String value) {
        return array != null && array.contains(new JsonPrimitive(value));
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /**
     * The user's entry of a per-user table (an object keyed by user id), made empty on first use.
     */
    private static JsonObject userTable(ApiServer s, String table, String uid) {
        JsonObject all = s.data.getAsJsonObject(table);
        if (uid == null) {
            return new JsonObject();
        }
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    private static JsonObject read(ApiServer s, String uid, String articleId) {
        JsonElement read = userTable(s, "reading_reads", uid).get(articleId);
        return read == null ? null : read.getAsJsonObject();
    }

    private static String lastFinishedAt(ApiServer s, String uid, List<JsonObject> articles) {
        String last = "";
        for (JsonObject article : articles) {
            String at = ApiServer.string(read(s, uid, ApiServer.string(article, "id")), "finishedAt");
            last = at.compareTo(last) > 0 ? at : last;
        }
        return last;
    }

    private static JsonObject userBookRecord(ApiServer s, String uid, String bookId) {
        JsonElement books = s.data.getAsJsonObject("reading_user_books").get(uid);
        JsonElement record = books == null ? null : books.getAsJsonObject().get(bookId);
        return record == null ? new JsonObject() : record.getAsJsonObject();
    }

    private static boolean purchased(ApiServer s, String uid, JsonObject book) {
        JsonObject record = userBookRecord(s, uid, ApiServer.string(book, "id"));
        return record.has("status") && record.get("status").getAsInt() == 2;
    }

    private static boolean isMember(ApiServer s, String uid) {
        JsonElement member = s.data.getAsJsonObject("reading_memberships").get(uid);
        return member != null && member.getAsBoolean();
    }

    private static JsonObject userLevel(ApiServer s, String uid) {
        JsonElement level = uid == null ? null : s.data.getAsJsonObject("reading_user_levels").get(uid);
        if (level != null) {
            return level.getAsJsonObject().deepCopy();
        }
        JsonObject none = new JsonObject();
        none.addProperty("levelId", "");
        none.addProperty("levelName", "");
        none.addProperty("open", false);
        return none;
    }

    /**
     * Paragraph notes are allowed for everyone (ugcType 0, nothing forbidden).
     */
    private static JsonObject ugcPermission() {
        JsonObject permission = new JsonObject();
        permission.addProperty("ugcType", 0);
        permission.addProperty("isRWForbidden", false);
        permission.addProperty("isWForbidden", false);
        permission.addProperty("msg", "");
        return permission;
    }

    private static JsonArray notebook(ApiServer s, String uid) {
        JsonObject all = s.data.getAsJsonObject("reading_user_words");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private static List<String> notebookIds(ApiServer s, String uid) {
        List<String> ids = new ArrayList<>();
        if (uid != null) {
            for (JsonElement e : notebook(s, uid)) {
                ids.add(ApiServer.string(e.getAsJsonObject(), "vocabId"));
            }
        }
        return ids;
    }

    private static void addToNotebook(ApiServer s, String uid, String vocabId, String articleId,
                                      String paragraphId, String sentenceId) {
        if (notebookIds(s, uid).contains(vocabId)) {
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("vocabId", vocabId);
        entry.addProperty("articleId", articleId);
        entry.addProperty("paragraphId", paragraphId);
        entry.addProperty("sentenceId", sentenceId);
        entry.addProperty("addedAt", now());
        notebook(s, uid).add(entry);
    }

    private static JsonObject ownMark(ApiServer s, String uid, String id) {
        for (JsonElement e : s.data.getAsJsonArray("reading_marks")) {
            JsonObject mark = e.getAsJsonObject();
            if (ApiServer.string(mark, "id").equals(id) && ApiServer.string(mark, "userId").equals(uid)) {
                return mark;
            }
        }
        return null;
    }

    /**
     * A mark as MarkedSentence: its sticker given whole.
     */
    private static JsonObject markJson(ApiServer s, JsonObject mark) {
        JsonObject res = new JsonObject();
        copy(mark, res, "id", "articleId", "sourceContent", "start", "end", "recordDate", "sentenceIds",
                "underlineId", "contentRange");
        JsonElement stickerId = mark.get("stickerId");
        JsonObject sticker = stickerId == null || stickerId.isJsonNull() ? null : sticker(s, stickerId.getAsString());
        if (sticker != null) {
            res.add("sticker", sticker.deepCopy());
        }
        return res;
    }

    /**
     * The user's mark with this underline id, or the popular mark with this id.
     */
    private static JsonObject underline(ApiServer s, String uid, String id) {
        if (id.isEmpty()) {
            return null;
        }
        for (JsonElement e : s.data.getAsJsonArray("reading_marks")) {
            JsonObject mark = e.getAsJsonObject();
            if (ApiServer.string(mark, "underlineId").equals(id) && ApiServer.string(mark, "userId").equals(uid)) {
                return mark;
            }
        }
        return find(s, "reading_hot_marks", id);
    }

    /**
     * A paragraph's notes that the user sees: published ones (status 0) and the user's own.
     */
    private static List<JsonObject> visibleNotes(ApiServer s, String uid, String paraId, boolean book) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("reading_notes")) {
            JsonObject note = e.getAsJsonObject();
            if (note.get("book").getAsBoolean() == book && ApiServer.string(note, "paragraphId").equals(paraId)
                    && (note.get("status").getAsInt() == 0 || ApiServer.string(note, "userId").equals(uid))) {
                notes.add(note);
            }
        }
        return notes;
    }

    /**
     * A new note of the user, in review (status 1); null when its content is empty.
     */
    private static JsonObject newNote(ApiServer s, String uid, boolean book, String articleId, String paraId,
                                      JsonObject body) {
        if (ApiServer.string(body, "content").trim().isEmpty()) {
            return null;
        }
        JsonObject user = s.findUser("id", uid);
        JsonObject note = new JsonObject();
        note.addProperty("id", "n-" + UUID.randomUUID().toString().substring(0, 8));
        note.addProperty("book", book);
        note.addProperty("articleId", articleId);
        note.addProperty("paragraphId", paraId);
        note.addProperty("userId", uid);
        note.addProperty("nickname", ApiServer.string(user, "nickname"));
        note.addProperty("avatar", ApiServer.string(user, "avatar"));
        note.addProperty("isBigmember", isMember(s, uid));
        note.addProperty("content", ApiServer.string(body, "content"));
        note.add("topicId", topicId(s, body));
        note.addProperty("source", body.has("source") ? body.get("source").getAsInt() : 0);
        note.addProperty("status", 1);
        note.add("voters", new JsonArray());
        s.data.getAsJsonArray("reading_notes").add(note);
        return note;
    }

    private static JsonElement topicId(ApiServer s, JsonObject body) {
        String id = ApiServer.string(body, "ugc_topic_id");
        return find(s, "reading_ugc_topics", id) == null ? JsonNull.INSTANCE : new JsonPrimitive(id);
    }

    private static JsonObject topicJson(ApiServer s, JsonObject note) {
        JsonElement id = note.get("topicId");
        JsonObject topic = id == null || id.isJsonNull() ? null : find(s, "reading_ugc_topics", id.getAsString());
        if (topic == null) {
            return null;
        }
        JsonObject res = new JsonObject();
        copy(topic, res, "id", "displayTitle");
        return res;
    }

    private static String paragraphContent(ApiServer s, JsonObject note) {
        JsonObject article = article(s, ApiServer.string(note, "articleId"));
        StringBuilder text = new StringBuilder();
        if (article != null) {
            for (JsonElement p : article.getAsJsonArray("paragraphs")) {
                if (ApiServer.string(p.getAsJsonObject(), "id").equals(ApiServer.string(note, "paragraphId"))) {
                    for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentences")) {
                        text.append(text.length() == 0 ? "" : " ").append(ApiServer.string(e.getAsJsonObject(), "content"));
                    }
                }
            }
        }
        return text.toString();
    }

    private static String reportUrl(JsonObject note) {
        return "https://web.reading.example/report?note=" + ApiServer.string(note, "id");
    }

    /**
     * A note as UserBookNoteInfo.
     */
    private static JsonObject bookNoteJson(ApiServer s, String uid, JsonObject note) {
        JsonObject res = new JsonObject();
        copy(note, res, "id", "status", "articleId", "paragraphId", "userId", "nickname", "avatar", "content",
                "isBigmember");
        res.addProperty("paragraphContent", paragraphContent(s, note));
        res.addProperty("reportUrl", reportUrl(note));
        JsonArray voters = note.getAsJsonArray("voters");
        res.addProperty("voteAmount", voters.size());
        res.addProperty("voted", voters.contains(new JsonPrimitive(uid)));
        res.add("topic", topicJson(s, note));
        return res;
    }

    /**
     * A note as ArticleNote.
     */
    private static JsonObject newsNoteJson(ApiServer s, String uid, JsonObject note) {
        JsonObject res = new JsonObject();
        copy(note, res, "id", "status", "articleId", "userId", "content");
        res.addProperty("paraId", ApiServer.string(note, "paragraphId"));
        res.addProperty("paraContent", paragraphContent(s, note));
        res.addProperty("reportUrl", reportUrl(note));
        JsonObject userInfo = new JsonObject();
        copy(note, userInfo, "avatar", "nickname", "isBigmember");
        res.add("userInfo", userInfo);
        JsonArray voters = note.getAsJsonArray("voters");
        res.addProperty("numVoteUp", voters.size());
        res.addProperty("isVotedUp", voters.contains(new JsonPrimitive(uid)));
        res.add("ugcPermission", ugcPermission());
        res.add("topic", topicJson(s, note));
        return res;
    }
}
