/*
 * Wraps one StringArrayChecker made from a property and keywords; isPassed runs its check while
 * holding the instance lock.
 */
package app.storage;

import android.content.Context;

import app.checker.StringArrayChecker;

public class ConfigChecker {

  private final StringArrayChecker checker;

  public ConfigChecker(String property, String[] keywords) {
    this.checker = new StringArrayChecker(property, keywords);
  }

  public synchronized boolean isPassed(Context context) {
    return checker.check(context);
  }
}
