/*
 * Reports whether the package named by the receiver string is installed by asking the package
 * manager for its info. A not-found lookup logs the stack trace and yields false.
 */
package com.solvilix.biz.reading.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

fun String.isPackageInstalled(context: Context): Boolean {
    var packageInfo: PackageInfo?= null
    try {
        packageInfo = context
            .getPackageManager()
            .getPackageInfo(this, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        packageInfo = null

    }
    return packageInfo != null
}
