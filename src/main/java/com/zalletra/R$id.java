/*
 * Lists view IDs, all prefixed 0x7f0a, that code passes to findViewById or view binding to locate
 * widgets inside inflated layouts. The values here are all distinct and increase down the file. A
 * duplicate name in another R class still gets its own value, because the type byte differs.
 */
package com.zalletra;

public final class R$id {
  /**
   * Private so the holder cannot be instantiated.
   */
  private R$id() {
  }

  public static final int actionbar_home_notification = 0x7f0a004f;

  public static final int app_bar_layout = 0x7f0a006a;

  public static final int compile = 0x7f0a01df;

  public static final int constraintLayout = 0x7f0a01ee;

  public static final int course_card = 0x7f0a021d;

  /**
   * This ID shares its stem with R$drawable.icon_discover, as home and mine do with icon_home and
   * icon_mine. The prefixes differ (0x7f0a here, 0x7f08 there), yet mixing them up still compiles,
   * because both are plain ints.
   */
  public static final int discover = 0x7f0a025c;

  public static final int divider = 0x7f0a0260;

  public static final int gv_user_feature = 0x7f0a031b;

  public static final int home = 0x7f0a0320;

  public static final int home_navigation_bar = 0x7f0a0323;

  public static final int home_viewpager = 0x7f0a0324;

  public static final int id_layout_settings_container = 0x7f0a0343;

  /**
   * This value (0x7f0a037d) and visible (0x7f0a08a6) are view IDs. They are not the View.INVISIBLE
   * or View.VISIBLE flags, so setVisibility needs the View constants instead.
   */
  public static final int invisible = 0x7f0a037d;

  public static final int iv_course_cover = 0x7f0a03a8;

  public static final int iv_course_empty = 0x7f0a03a9;

  public static final int iv_cover = 0x7f0a03aa;

  public static final int iv_dialog_bg = 0x7f0a03ad;

  public static final int iv_dialog_btn = 0x7f0a03ae;

  public static final int iv_dialog_close = 0x7f0a03af;

  public static final int iv_finish = 0x7f0a03b4;

  public static final int iv_icon = 0x7f0a03c4;

  public static final int iv_pre_online_icon = 0x7f0a03e5;

  public static final int iv_pre_online_tip = 0x7f0a03e6;

  public static final int iv_vip_center = 0x7f0a0409;

  public static final int iv_vip_tip_close_btn = 0x7f0a040a;

  public static final int iv_vip_tip_purchase_btn = 0x7f0a040b;

  public static final int layout_advert_container = 0x7f0a0420;

  public static final int layout_home_vip_tip = 0x7f0a0437;

  /**
   * This container ID has three siblings, _empty, _normal and _pre_online. R$layout has
   * view_learning_course_card_* with matching suffixes, but those inflate layouts while these
   * locate views, so neither can replace the other.
   */
  public static final int layout_learning_course_card = 0x7f0a043b;

  public static final int layout_learning_course_card_empty = 0x7f0a043c;

  public static final int layout_learning_course_card_normal = 0x7f0a043d;

  public static final int layout_learning_course_card_pre_online = 0x7f0a043e;

  public static final int layout_main_header = 0x7f0a0441;

  public static final int layout_progress = 0x7f0a0447;

  public static final int layout_user_course_normal = 0x7f0a0452;

  public static final int ll_view_mine_course = 0x7f0a0486;

  public static final int menu_helper = 0x7f0a04b6;

  public static final int menu_study_tip = 0x7f0a04c4;

  public static final int mine = 0x7f0a04ca;

  public static final int pb_main_tab_webview = 0x7f0a0542;

  public static final int pb_progress = 0x7f0a0543;

  /**
   * R$attr also defines progress_bar, as 0x7f040425. The name is the same, but this 0x7f0a055c
   * value identifies a view and not an attribute.
   */
  public static final int progress_bar = 0x7f0a055c;

  public static final int rl_home_achievement = 0x7f0a05c0;

  public static final int rv_course = 0x7f0a05db;

  /**
   * Being a declared resource ID, this value qualifies as a key for View.setTag(int, Object),
   * which rejects keys that are not app resource IDs.
   */
  public static final int tag_key_sense_id = 0x7f0a06c7;

  public static final int title = 0x7f0a06f8;

  public static final int tl_tab_main = 0x7f0a0701;

  public static final int toolbar_white = 0x7f0a070b;

  public static final int tv_add_course = 0x7f0a072f;

  public static final int tv_all_lesson = 0x7f0a0733;

  public static final int tv_buy = 0x7f0a074d;

  public static final int tv_comment_btn = 0x7f0a0769;

  public static final int tv_count_all = 0x7f0a076e;

  public static final int tv_count_finish = 0x7f0a076f;

  public static final int tv_count_unlearn = 0x7f0a0773;

  public static final int tv_course = 0x7f0a0776;

  public static final int tv_course_agreement = 0x7f0a0777;

  public static final int tv_course_name = 0x7f0a0778;

  public static final int tv_course_online_time = 0x7f0a0779;

  public static final int tv_course_progress = 0x7f0a077c;

  public static final int tv_current_lesson = 0x7f0a077e;

  public static final int tv_feedback_btn = 0x7f0a0797;

  public static final int tv_get_btn = 0x7f0a079c;

  public static final int tv_home_achievement = 0x7f0a07aa;

  public static final int tv_lesson = 0x7f0a07b3;

  public static final int tv_lesson_name_1 = 0x7f0a07b5;

  public static final int tv_lesson_name_2 = 0x7f0a07b6;

  public static final int tv_name = 0x7f0a07d1;

  public static final int tv_pre_online_time = 0x7f0a07eb;

  public static final int tv_pre_online_time_date = 0x7f0a07ec;

  public static final int tv_progress = 0x7f0a07f0;

  public static final int tv_progress_label = 0x7f0a07f2;

  public static final int tv_start_study = 0x7f0a081a;

  public static final int tv_study = 0x7f0a0824;

  public static final int tv_vip_tip_desc = 0x7f0a0857;

  public static final int tv_vip_tip_title = 0x7f0a0858;

  public static final int v_home_achievement_red_dot = 0x7f0a0876;

  public static final int v_stub = 0x7f0a0879;

  public static final int visible = 0x7f0a08a6;

  public static final int vp_wrapper_main = 0x7f0a08ac;

  public static final int webview = 0x7f0a08b4;

  public static final int x5_compat_switch = 0x7f0a08e3;

  public static final int x5_container = 0x7f0a08e4;
}
