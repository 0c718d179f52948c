/*
 * Mirrors view ids from the reading module's generated R.id as static int fields, one per id and
 * under the same name, so code in this package can refer to them without importing that R. Each
 * value is read once, when the class is first initialised, and then stays fixed. The class holds
 * data only and has no behaviour.
 */
package ya;

import com.solvilix.biz.reading.R;

/**
 * View ids of the reading module's layouts, read from the generated R.
 */
public final class IdRes2 {
    /**
     * Each right-hand side must name the id exactly as R declares it. Renaming a field here does
     * not rename the id in any layout, and removing an id from the resources makes this class fail
     * to compile until its field goes too.
     */
    public static final int article_drag_panel_layout = R.id.article_drag_panel_layout;
    public static final int article_note_add = R.id.article_note_add;
    public static final int article_note_close = R.id.article_note_close;
    public static final int article_note_empty = R.id.article_note_empty;
    public static final int article_note_fragment = R.id.article_note_fragment;
    public static final int article_note_list = R.id.article_note_list;
    public static final int barrier_labels = R.id.barrier_labels;
    public static final int btn_add = R.id.btn_add;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_commit = R.id.btn_commit;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_not_show_dialog = R.id.btn_not_show_dialog;
    public static final int btn_right = R.id.btn_right;
    public static final int card_container = R.id.card_container;
    public static final int forbid_dialog_btn = R.id.forbid_dialog_btn;
    public static final int forbid_dialog_iv_ring = R.id.forbid_dialog_iv_ring;
    public static final int forbid_dialog_tv_protocol = R.id.forbid_dialog_tv_protocol;
    public static final int forbid_dialog_tv_reason = R.id.forbid_dialog_tv_reason;
    public static final int forbid_dialog_tv_title = R.id.forbid_dialog_tv_title;
    public static final int iv_audio = R.id.iv_audio;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_book_cover = R.id.iv_book_cover;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_crown = R.id.iv_crown;
    public static final int iv_guide = R.id.iv_guide;
    public static final int iv_icon_news = R.id.iv_icon_news;
    public static final int iv_lock = R.id.iv_lock;
    public static final int iv_member_use_label = R.id.iv_member_use_label;
    public static final int iv_purchase_more = R.id.iv_purchase_more;
    public static final int iv_qq = R.id.iv_qq;
    public static final int iv_save = R.id.iv_save;
    public static final int iv_trial_label = R.id.iv_trial_label;
    public static final int iv_wechat_friend = R.id.iv_wechat_friend;
    public static final int iv_wechat_moment = R.id.iv_wechat_moment;
    public static final int iv_weibo = R.id.iv_weibo;
    public static final int iv_xhs = R.id.iv_xhs;
    public static final int layout_container = R.id.layout_container;
    public static final int ll_no_share = R.id.ll_no_share;
    public static final int magic_indicator = R.id.magic_indicator;
    public static final int menu_book_interpretation = R.id.menu_book_interpretation;
    public static final int menu_hand_book = R.id.menu_hand_book;
    public static final int menu_listen = R.id.menu_listen;
    public static final int menu_notebook = R.id.menu_notebook;
    public static final int menu_notebook_icon = R.id.menu_notebook_icon;
    public static final int menu_notebook_num = R.id.menu_notebook_num;
    public static final int menu_search = R.id.menu_search;
    public static final int menu_share = R.id.menu_share;
    public static final int reading_note_content = R.id.reading_note_content;
    public static final int reading_note_edit = R.id.reading_note_edit;
    public static final int reading_note_gap = R.id.reading_note_gap;
    public static final int reading_note_more = R.id.reading_note_more;
    public static final int reading_note_num_vote = R.id.reading_note_num_vote;
    public static final int reading_note_selected_tag = R.id.reading_note_selected_tag;
    public static final int reading_note_ugc_in_audit_tip = R.id.reading_note_ugc_in_audit_tip;
    public static final int reading_note_user_avatar = R.id.reading_note_user_avatar;
    public static final int reading_note_user_name = R.id.reading_note_user_name;
    public static final int rv_content = R.id.rv_content;
    public static final int scroll_view = R.id.scroll_view;
    /**
     * Despite the plain name, this is a view id like the others, not a string resource.
     */
    public static final int text = R.id.text;
    public static final int toolbar_shadow = R.id.toolbar_shadow;
    public static final int tv_app_name = R.id.tv_app_name;
    public static final int tv_book_author = R.id.tv_book_author;
    public static final int tv_book_name = R.id.tv_book_name;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_def = R.id.tv_def;
    public static final int tv_label = R.id.tv_label;
    public static final int tv_label_1 = R.id.tv_label_1;
    public static final int tv_label_2 = R.id.tv_label_2;
    public static final int tv_purchase = R.id.tv_purchase;
    public static final int tv_review_word = R.id.tv_review_word;
    public static final int tv_sentence_content = R.id.tv_sentence_content;
    public static final int tv_sentence_translate = R.id.tv_sentence_translate;
    public static final int tv_tip = R.id.tv_tip;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_title_cn = R.id.tv_title_cn;
    public static final int tv_top_label = R.id.tv_top_label;
    public static final int tv_user_name = R.id.tv_user_name;
    public static final int view_bg1 = R.id.view_bg1;
    public static final int view_bg2 = R.id.view_bg2;
    public static final int view_bg3 = R.id.view_bg3;
    public static final int view_bg_purchase = R.id.view_bg_purchase;
    public static final int view_line = R.id.view_line;
    public static final int view_line_horizontal = R.id.view_line_horizontal;
    /**
     * The R.id reference keeps the spelling verticle as the resource declares it, so changing that
     * spelling here without changing the layout id breaks the build.
     */
    public static final int view_line_verticle = R.id.view_line_verticle;
    public static final int view_title_divider = R.id.view_title_divider;

    /**
     * Private and empty, because the holder only carries constants and is never instantiated.
     */
    private IdRes2() {
    }
}
