/*
 * A FileProvider subclass that adds nothing but trace calls in its constructor; all file sharing
 * behavior comes from FileProvider.
 */
package com.solvilix.lib.jiguang.push;

import androidx.core.content.FileProvider;

import com.solvilix.lib.anr.mt.MethodTrace;

public class JPushFileProvider extends FileProvider {

    public JPushFileProvider() {
        MethodTrace.enter(15325);
        MethodTrace.exit(15325);
    }
}
