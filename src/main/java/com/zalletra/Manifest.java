/*
 * Holds the custom permission names the app uses for push messages and push providers, each
 * prefixed with the app package so they stay distinct from other apps' permissions.
 */
package com.zalletra;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zalletra.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.zalletra.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.zalletra.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.zalletra.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.zalletra.permission.PUSH_WRITE_PROVIDER";
  }
}
