/*
 * Assigns int IDs, all with the 0x7f08 prefix, to drawable resources: backgrounds under bg_ and
 * icons under icon_. Views load them with setImageResource, setBackgroundResource or
 * ContextCompat.getDrawable. Many drawables come in pairs or families for different states, so
 * code that switches a look picks a different constant rather than changing one drawable. The
 * values are assigned when resources are compiled and can shift when resources are added or
 * removed. Store resource names, not these ints, if a choice must outlive an update.
 */
package com.zalletra;

public final class R$drawable {
  /**
   * Private so no instance exists; all access is through the static fields.
   */
  private R$drawable() {
  }

  public static final int bg_blue_1 = 0x7f080064;

  public static final int bg_buy_dialog = 0x7f080065;

  public static final int bg_chapter = 0x7f080066;

  public static final int bg_codetime_bay_login_button_login = 0x7f080067;

  public static final int bg_codetime_bay_login_button_sms_code = 0x7f080068;

  public static final int bg_codetime_common_dialog_placeholder = 0x7f080069;

  public static final int bg_codetime_dialog_custom_free_newcomer_gift = 0x7f08006a;

  public static final int bg_codetime_dialog_custom_praise_guide = 0x7f08006b;

  public static final int bg_codetime_login_button_login = 0x7f08006c;

  public static final int bg_codetime_login_button_sms_code = 0x7f08006d;

  public static final int bg_codetime_wechat_login = 0x7f08006e;

  public static final int bg_course_empty = 0x7f08006f;

  public static final int bg_divider_1 = 0x7f080070;

  public static final int bg_green_1 = 0x7f080071;

  public static final int bg_home_vip_tip = 0x7f080072;

  public static final int bg_learning_course = 0x7f080073;

  public static final int bg_lesson_current = 0x7f080074;

  public static final int bg_login = 0x7f080075;

  public static final int bg_main_header = 0x7f080076;

  public static final int bg_new_user_bind = 0x7f080077;

  public static final int bg_old_user_bind = 0x7f080078;

  /**
   * After this ID, the next one jumps from 0x7f080079 to 0x7f08007c. IDs here are not contiguous,
   * so one drawable's ID can never be worked out by adding an offset to another.
   */
  public static final int bg_orange = 0x7f080079;

  public static final int bg_popup_login = 0x7f08007c;

  public static final int bg_progress_blue_1 = 0x7f08007d;

  public static final int bg_recommend_card = 0x7f08007e;

  /**
   * The trailing digit is only part of the name. bg_shadow_1 to bg_shadow_3 take consecutive IDs,
   * 0x7f08007f to 0x7f080081, but each is a separate drawable, and so are bg_white_1 to
   * bg_white_3.
   */
  public static final int bg_shadow_1 = 0x7f08007f;

  public static final int bg_shadow_2 = 0x7f080080;

  public static final int bg_shadow_3 = 0x7f080081;

  public static final int bg_splash = 0x7f080082;

  public static final int bg_user_feature = 0x7f080083;

  public static final int bg_white_1 = 0x7f080084;

  public static final int bg_white_2 = 0x7f080085;

  public static final int bg_white_3 = 0x7f080086;

  public static final int biz_account_user_icon_checkbox_checked = 0x7f080098;

  public static final int biz_account_user_login_protocol_checked = 0x7f0800a1;

  public static final int dashed_line = 0x7f0803d1;

  public static final int ic_arrow_down = 0x7f08043b;

  public static final int icon_86 = 0x7f08044a;

  public static final int icon_annual_close = 0x7f08044b;

  public static final int icon_arrow_left_1 = 0x7f08044d;

  public static final int icon_beginner_guide_arrow_right = 0x7f08044f;

  public static final int icon_beginner_guide_checked = 0x7f080450;

  public static final int icon_beginner_guide_unchecked = 0x7f080451;

  /**
   * Checkbox art is split per screen: _codetime, _login and _jverify each have their own checked
   * and unchecked images. A toggle should swap within one family, e.g. icon_checkbox_checked_login
   * with icon_checkbox_unchecked_login.
   */
  public static final int icon_checkbox_checked_codetime = 0x7f080452;

  public static final int icon_checkbox_checked_login = 0x7f080453;

  public static final int icon_checkbox_codetime = 0x7f080454;

  public static final int icon_checkbox_jverify_checked = 0x7f080455;

  public static final int icon_checkbox_jverify_unchecked = 0x7f080456;

  public static final int icon_checkbox_login = 0x7f080457;

  public static final int icon_checkbox_unchecked = 0x7f080458;

  public static final int icon_checkbox_unchecked_login = 0x7f080459;

  public static final int icon_codetime_signup_delete = 0x7f08045a;

  public static final int icon_codetime_signup_phone = 0x7f08045b;

  public static final int icon_codetime_signup_verification_code = 0x7f08045c;

  public static final int icon_codetime_wechat = 0x7f08045d;

  /**
   * This ID, 0x7f08045e, is distinct from icon_course_status_pre_online, 0x7f080464. The two
   * similar names point at different drawables.
   */
  public static final int icon_course_pre_online = 0x7f08045e;

  /**
   * This ID starts the status icons. There are seven of them, from 0x7f08045f through 0x7f080465,
   * covering checkin_blue, checkin_white, finish, learning, lock, pre_online and unfinish.
   */
  public static final int icon_course_status_checkin_blue = 0x7f08045f;

  public static final int icon_course_status_checkin_white = 0x7f080460;

  public static final int icon_course_status_finish = 0x7f080461;

  public static final int icon_course_status_learning = 0x7f080462;

  public static final int icon_course_status_lock = 0x7f080463;

  public static final int icon_course_status_pre_online = 0x7f080464;

  public static final int icon_course_status_unfinish = 0x7f080465;

  public static final int icon_discover = 0x7f080467;

  public static final int icon_down_1 = 0x7f080468;

  public static final int icon_easy = 0x7f080469;

  /**
   * Exam, explain and homework each have a disable/enable pair, with enable one ID higher:
   * 0x7f08046a/0x7f08046b, 0x7f08046c/0x7f08046d and 0x7f080471/0x7f080472.
   */
  public static final int icon_exam_disable = 0x7f08046a;

  public static final int icon_exam_enable = 0x7f08046b;

  public static final int icon_explain_disable = 0x7f08046c;

  public static final int icon_explain_enable = 0x7f08046d;

  public static final int icon_home = 0x7f08046e;

  public static final int icon_home_vip_tip_close_btn = 0x7f08046f;

  public static final int icon_home_vip_tip_purchase_btn = 0x7f080470;

  public static final int icon_homework_disable = 0x7f080471;

  public static final int icon_homework_enable = 0x7f080472;

  public static final int icon_login = 0x7f080473;

  public static final int icon_mine = 0x7f080474;

  public static final int icon_mine_cell_order = 0x7f080475;

  public static final int icon_msg_ring = 0x7f080476;

  public static final int icon_no_network = 0x7f080477;

  public static final int icon_online = 0x7f080478;

  public static final int icon_popup_login_triangle = 0x7f080479;

  public static final int icon_red_dot = 0x7f08047a;

  public static final int icon_up_1 = 0x7f08047b;

  public static final int img_splash = 0x7f08047d;

  public static final int indictor_tab_main = 0x7f08047e;

  public static final int logo = 0x7f080490;
}
