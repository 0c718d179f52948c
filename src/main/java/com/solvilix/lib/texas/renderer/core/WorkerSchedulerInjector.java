/*
 * Sets the package-private fields of a WorkerScheduler from outside the class, one static setter
 * per field. All four must be set before use: cancel calls every queue and the dispatcher, and
 * each post and dispatch goes through one of them.
 */
package com.solvilix.lib.texas.renderer.core;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import task.TaskDispatcher;

/**
 * Field setters the Texas component uses to inject a WorkerScheduler.
 */
public final class WorkerSchedulerInjector {

    private WorkerSchedulerInjector() {
    }

    public static void injectMiscTaskQueue(WorkerScheduler instance, TaskQueue queue) {
        instance.miscTaskQueue = queue;
    }

    public static void injectRendererTaskQueue(WorkerScheduler instance, TaskQueue queue) {
        instance.rendererTaskQueue = queue;
    }

    public static void injectComputeTaskQueue(WorkerScheduler instance, TaskQueue queue) {
        instance.computeTaskQueue = queue;
    }

    public static void injectTaskDispatcher(WorkerScheduler instance, TaskDispatcher dispatcher) {
        instance.taskDispatcher = dispatcher;
    }
}
