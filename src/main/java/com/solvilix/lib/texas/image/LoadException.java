/*
 * Checked exception that pairs a message with its underlying cause, limited to the library group.
 */
package com.solvilix.lib.texas.image;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import androidx.annotation.RestrictTo;

@RestrictTo(LIBRARY_GROUP)
public class LoadException extends Exception {
    public LoadException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
