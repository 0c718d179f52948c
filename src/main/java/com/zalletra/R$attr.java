/*
 * Holds int IDs for custom view attributes as compile-time constants. R$styleable's arrays repeat
 * these same values: for example, progress_max (0x7f040428) sits at index 1 of
 * R$styleable.NumberProgressBar.
 */
package com.zalletra;

public final class R$attr {
  /**
   * Private and never called here, so no code outside this class can create an instance; every
   * field is used statically.
   */
  private R$attr() {
  }

  public static final int bg_color = 0x7f04007c;

  public static final int horizontalSpacing = 0x7f040297;

  public static final int maxValue = 0x7f0403ad;

  public static final int minValue = 0x7f0403b8;

  public static final int numberProgressBarStyle = 0x7f0403e9;

  public static final int progress_bar = 0x7f040425;

  public static final int progress_color = 0x7f040426;

  public static final int progress_max = 0x7f040428;

  public static final int progress_reached_bar_height = 0x7f040429;

  public static final int progress_reached_color = 0x7f04042a;

  public static final int progress_text_color = 0x7f04042c;

  public static final int progress_text_offset = 0x7f04042d;

  public static final int progress_text_size = 0x7f04042e;

  public static final int progress_text_visibility = 0x7f04042f;

  public static final int progress_unreached_bar_height = 0x7f040430;

  public static final int progress_unreached_color = 0x7f040431;

  public static final int verticalSpacing = 0x7f0405a5;
}
