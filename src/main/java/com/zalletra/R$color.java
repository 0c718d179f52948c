/*
 * Maps color resource names to int IDs that all share the 0x7f06 prefix. Code resolves these IDs
 * through Resources or ContextCompat.getColor to get the real ARGB value at runtime.
 */
package com.zalletra;

public final class R$color {
  /**
   * Private so the class only serves as a namespace for static constants.
   */
  private R$color() {
  }

  /**
   * Names such as this one spell out digits, but the int is a resource ID, not a color. Passing it
   * straight to a setColor-style call would paint with the ID's bits, so resolve it first.
   */
  public static final int color_122a69 = 0x7f060172;

  public static final int color_151515 = 0x7f060174;

  public static final int color_1c2023 = 0x7f06017b;

  public static final int color_25d8b7 = 0x7f060180;

  public static final int color_298_green_186_green = 0x7f060189;

  public static final int color_2ba_green_186_green = 0x7f06018d;

  public static final int color_333333 = 0x7f060192;

  public static final int color_333_gray = 0x7f060193;

  public static final int color_3f454b = 0x7f0601a2;

  public static final int color_44cbb2 = 0x7f0601a5;

  public static final int color_4cffffff = 0x7f0601af;

  public static final int color_606972 = 0x7f0601b7;

  public static final int color_747474 = 0x7f0601c4;

  public static final int color_8996b1 = 0x7f0601d2;

  public static final int color_99ffffff = 0x7f0601de;

  public static final int color_aaaaaa = 0x7f0601eb;

  public static final int color_bdc7db = 0x7f060210;

  public static final int color_codetime = 0x7f060226;

  public static final int color_d9ddeb = 0x7f06022f;

  public static final int color_dfe5f1 = 0x7f06023b;

  public static final int color_ebebf5 = 0x7f06024b;

  public static final int color_ed61a7 = 0x7f06024d;

  public static final int color_f36562 = 0x7f060263;

  public static final int color_fc5f34 = 0x7f06027c;

  public static final int color_ff7956 = 0x7f06029a;

  public static final int color_fff_white = 0x7f0602ad;

  public static final int color_ffffff = 0x7f0602bb;

  /**
   * This name and color_main_tab describe a use rather than digits. The color they resolve to
   * comes only from the resource the build links to the ID.
   */
  public static final int color_home_navigation = 0x7f0602be;

  public static final int color_main_tab = 0x7f0602c0;
}
