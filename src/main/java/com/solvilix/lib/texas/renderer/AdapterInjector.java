package com.solvilix.lib.texas.renderer;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

/**
 * Field setter the Texas component uses to give a TexasView.Adapter the queue it builds documents
 * on.
 */
public final class AdapterInjector {

    private AdapterInjector() {
    }

    public static void injectTaskQueue(TexasView.Adapter<Object> instance, TaskQueue queue) {
        instance.taskQueue = queue;
    }
}
