/*
 * Copies string resource ids from R into static int fields; a field is the id to resolve through a
 * Context or Resources, not the text. R here is this package's class, since the file imports no
 * other.
 */
package res;

/**
 * Strings of the reading screens, read from the generated R.
 */
public final class StringRes2 {
    /**
     * A different R field from StringRes.biz_reading_data_exception_2; the names differ only in
     * the suffix, so check which one a caller means.
     */
    public static final int biz_reading_data_exception = R.string.biz_reading_data_exception;
    public static final int biz_reading_hint_write_note_for_cn = R.string.biz_reading_hint_write_note_for_cn;
    public static final int biz_reading_hint_write_note_with_tag = R.string.biz_reading_hint_write_note_with_tag;
    public static final int biz_reading_translate_bilingual = R.string.biz_reading_translate_bilingual;
    public static final int biz_reading_translate_btn_delete_mark = R.string.biz_reading_translate_btn_delete_mark;
    public static final int biz_reading_translate_btn_mark = R.string.biz_reading_translate_btn_mark;
    public static final int biz_reading_translate_mt = R.string.biz_reading_translate_mt;
    public static final int biz_misc_word_issue_choose_type = R.string.biz_misc_word_issue_choose_type;
    public static final int biz_misc_word_issue_describe = R.string.biz_misc_word_issue_describe;
    public static final int biz_misc_word_issue_thanks = R.string.biz_misc_word_issue_thanks;
    public static final int biz_reading_expand_all = R.string.biz_reading_expand_all;
    public static final int biz_reading_is_already_add_word = R.string.biz_reading_is_already_add_word;
    public static final int biz_reading_is_already_delete_word = R.string.biz_reading_is_already_delete_word;
    public static final int biz_reading_me_forget = R.string.biz_reading_me_forget;
    public static final int biz_reading_pack_up = R.string.biz_reading_pack_up;
    public static final int biz_reading_vocabulary_notebook = R.string.biz_reading_vocabulary_notebook;
    public static final int biz_reading_ws_load_failed = R.string.biz_reading_ws_load_failed;
    /**
     * The two common_text ids are read from the same R class in this package as all the other
     * fields.
     */
    public static final int common_text_msg_connect_exception = R.string.common_text_msg_connect_exception;
    public static final int common_text_msg_server_failure = R.string.common_text_msg_server_failure;

    /**
     * The private constructor stops other classes from creating instances. The fields after it are
     * still set at class initialisation, since static initialisers run in text order and none here
     * depends on another.
     */
    private StringRes2() {
    }
    public static final int biz_reading_article_unlock_chapter = R.string.biz_reading_article_unlock_chapter;
    public static final int biz_reading_article_error_tip = R.string.biz_reading_article_error_tip;
    public static final int biz_reading_confirm_close_feature = R.string.biz_reading_confirm_close_feature;
    public static final int biz_reading_close_can_not_reverse = R.string.biz_reading_close_can_not_reverse;
    public static final int biz_reading_let_me_think = R.string.biz_reading_let_me_think;
    public static final int biz_reading_confirm_close = R.string.biz_reading_confirm_close;
}
