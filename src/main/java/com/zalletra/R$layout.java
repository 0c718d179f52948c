/*
 * Lists layout resource IDs, all prefixed 0x7f0d, for setContentView or LayoutInflater.inflate.
 * They cover activities, dialogs, webview containers, tab items and course-card views.
 */
package com.zalletra;

public final class R$layout {
  /**
   * Private so the class cannot be instantiated.
   */
  private R$layout() {
  }

  public static final int activity_home = 0x7f0d001e;

  public static final int activity_profile = 0x7f0d001f;

  public static final int activity_questionnaire = 0x7f0d0020;

  public static final int activity_setting = 0x7f0d0021;

  public static final int activity_splash = 0x7f0d0022;

  public static final int dialog_codetime_common_dialog = 0x7f0d01c0;

  public static final int dialog_codetime_custom_free_newcomer_gift_dialog = 0x7f0d01c1;

  public static final int dialog_codetime_custom_praise_guide_dialog = 0x7f0d01c2;

  public static final int dialog_number_process_bar = 0x7f0d01c4;

  public static final int layout_academy_webview = 0x7f0d01d9;

  public static final int layout_home_main = 0x7f0d01dc;

  public static final int layout_home_main_webview = 0x7f0d01dd;

  public static final int layout_main_tab_webview = 0x7f0d01df;

  public static final int layout_mine_study_content = 0x7f0d01e0;

  public static final int layout_mine_vip_center = 0x7f0d01e1;

  public static final int layout_other_setting_x5 = 0x7f0d01e5;

  public static final int layout_slogan = 0x7f0d01eb;

  public static final int layout_user_course = 0x7f0d01ec;

  public static final int network_failure_toast = 0x7f0d022c;

  public static final int view_dialog_buy = 0x7f0d0280;

  public static final int view_home_vip_tip = 0x7f0d0281;

  public static final int view_item_main_tab = 0x7f0d0282;

  public static final int view_item_user_feature = 0x7f0d0283;

  /**
   * Four layouts share this stem: the base one, _empty, _normal and _pre_online, at consecutive
   * IDs 0x7f0d0284 to 0x7f0d0287. Each is its own layout file, so showing a card state means
   * inflating a different ID.
   */
  public static final int view_learning_course_card = 0x7f0d0284;

  public static final int view_learning_course_card_empty = 0x7f0d0285;

  public static final int view_learning_course_card_normal = 0x7f0d0286;

  public static final int view_learning_course_card_pre_online = 0x7f0d0287;

  public static final int view_user_course = 0x7f0d0288;

  /**
   * This agreement item and the card and pre-online card items at 0x7f0d028a and 0x7f0d028b are
   * separate layouts within the view_user_course family.
   */
  public static final int view_user_course_agreement_item = 0x7f0d0289;

  public static final int view_user_course_card_item = 0x7f0d028a;

  public static final int view_user_course_card_pre_online_item = 0x7f0d028b;

  public static final int view_user_course_normal = 0x7f0d028c;
}
