/*
 * Dagger-generated provider: returns the module's provideScheduler result and throws if it is
 * null.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import task.TaskDispatcher;

@DaggerGenerated
public final class SchedulerFactory {

    public static TaskDispatcher get(TaskQueueModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideScheduler());
    }

}
