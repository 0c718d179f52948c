/*
 * Style and theme resource IDs, prefixed 0x7f13, for setTheme or dialog constructors. Codetime_
 * and codetime_ are distinct entries, so the casing in a reference matters.
 */
package com.zalletra;

public final class R$style {
  private R$style() {
  }

  public static final int Codetime_AlertDialog = 0x7f130116;

  public static final int Codetime_AlertDialog_NegativeButtonStyle = 0x7f130117;

  public static final int Codetime_AlertDialog_PositiveButtonStyle = 0x7f130118;

  public static final int Codetime_AppTheme_NoActionBar = 0x7f130119;

  public static final int Codetime_LoginTheme = 0x7f13011a;

  public static final int MyDialogStyle = 0x7f13016f;

  public static final int SplashTheme = 0x7f13020e;

  public static final int codetime_NoActionBar = 0x7f1304d2;

  public static final int codetime_notAnimation = 0x7f1304d3;
}
