/*
 * Reports whether the current process is the app's ":restart" process. It compares the running
 * process name with the package name plus that suffix.
 */
package app.process;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.solvilix.kit.BayUtilMisc;

/**
 * {@link RestartProcessChecker} 是一个判断 当前进程是否是 restart process 的工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RestartProcessChecker {

    public static boolean isRestartProcess(Context context) {
        String processName = BayUtilMisc.getProcessName(context);
        // TextUtils.equals accepts a null process name and then returns false. For package "pkg",
        // only the exact name "pkg:restart" matches; "pkg" or "pkg:other" do not.
        return TextUtils.equals(processName, context.getPackageName() + ":restart");
    }

}
