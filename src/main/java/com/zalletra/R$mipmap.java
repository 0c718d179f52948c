/*
 * Holds the launcher icon's mipmap resource ID as its single constant.
 */
package com.zalletra;

public final class R$mipmap {
  private R$mipmap() {
  }

  public static final int ic_launcher = 0x7f0f0000;
}
