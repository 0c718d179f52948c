/*
 * Groups attribute IDs into arrays for Context.obtainStyledAttributes, one array per custom view
 * or theme. Each attribute also gets an index constant, which is its position in that array and is
 * what reads from the returned TypedArray use.
 */
package com.zalletra;

public final class R$styleable {
  /**
   * Private so the class only holds static constants.
   */
  private R$styleable() {
  }

  /**
   * Worked example: NumberProgressBar_progress_max is 1, and index 1 of the array holds
   * 0x7f040428, which is R$attr.progress_max. Every index constant must match its position in the
   * array.
   */
  public static final int NumberProgressBar_progress_bar = 0;

  public static final int NumberProgressBar_progress_max = 1;

  public static final int NumberProgressBar_progress_reached_bar_height = 2;

  public static final int NumberProgressBar_progress_reached_color = 3;

  public static final int NumberProgressBar_progress_text_color = 4;

  public static final int NumberProgressBar_progress_text_offset = 5;

  public static final int NumberProgressBar_progress_text_size = 6;

  public static final int NumberProgressBar_progress_text_visibility = 7;

  public static final int NumberProgressBar_progress_unreached_bar_height = 8;

  public static final int NumberProgressBar_progress_unreached_color = 9;

  /**
   * The ten IDs are in ascending order, 0x7f040425 through 0x7f040431, and indices 0 to 9 follow
   * that order.
   */
  public static final int[] NumberProgressBar = {
    0x7f040425, 0x7f040428, 0x7f040429, 0x7f04042a,
    0x7f04042c, 0x7f04042d, 0x7f04042e, 0x7f04042f,
    0x7f040430, 0x7f040431
  };

  public static final int RoundLoadingView_bg_color = 0;

  public static final int RoundLoadingView_progress_color = 1;

  public static final int[] RoundLoadingView = {
    0x7f04007c, 0x7f040426
  };

  public static final int SimpleFlowLayout_horizontalSpacing = 0;

  public static final int SimpleFlowLayout_verticalSpacing = 1;

  public static final int[] SimpleFlowLayout = {
    0x7f040297, 0x7f0405a5
  };

  public static final int Themes_numberProgressBarStyle = 0;

  /**
   * This is a single-entry array, so index 0 names numberProgressBarStyle (0x7f0403e9).
   */
  public static final int[] Themes = {
    0x7f0403e9
  };
}
