package com.solvilix.lib.mm;

import android.content.Context;

import com.solvilix.kit.BayUtilMisc;

/**
 * The memory manager, which runs in a process of its own (":memman").
 */
public class MemMan {

    public static boolean isMemManProcess(Context context) {
        return (context.getPackageName() + ":memman").equals(BayUtilMisc.getProcessName(context));
    }
}
