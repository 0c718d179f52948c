/*
 * Menu resource IDs for MenuInflater.inflate; both share the 0x7f0e prefix.
 */
package com.zalletra;

public final class R$menu {
  private R$menu() {
  }

  public static final int actionbar_home = 0x7f0e0000;

  public static final int menu_home_page = 0x7f0e000c;
}
