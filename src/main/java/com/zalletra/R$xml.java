/*
 * Holds a single XML resource ID, prefixed 0x7f15, for network_security_config.
 */
package com.zalletra;

public final class R$xml {
  private R$xml() {
  }

  public static final int network_security_config = 0x7f150009;
}
