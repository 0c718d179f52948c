/*
 * Empty FileProvider subclass, giving the library its own distinct provider class to register.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SafeModeApkFileProvider extends FileProvider {
}
