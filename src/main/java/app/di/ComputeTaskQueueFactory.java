/*
 * Dagger-generated provider: calls provideComputeTaskQueue on the module and throws if the result
 * is null.
 */
package app.di;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ComputeTaskQueueFactory {

    public static TaskQueue get(TaskQueueModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideComputeTaskQueue());
    }

}
