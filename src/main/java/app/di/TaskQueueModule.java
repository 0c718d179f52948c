/*
 * Dagger module that supplies a TaskDispatcher and three HandlerTaskQueue instances, labelled
 * "ComputeTask", "RendererTask" and "MiscTask". Every provide method constructs a new object on
 * each call. As a result, callers that go through the static factories never share a queue or
 * dispatcher instance.
 */
package app.di;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;
import com.solvilix.lib.texas.utils.concurrency.HandlerTaskQueue;

import task.HandlerTaskDispatcher;
import task.TaskDispatcher;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class TaskQueueModule {

    @Provides
    public TaskDispatcher provideScheduler(){
        return new HandlerTaskDispatcher();
    }

    @Provides
    @Named
    public TaskQueue provideComputeTaskQueue() {
        return new HandlerTaskQueue("ComputeTask");
    }

    @Provides
    @Named
    public TaskQueue provideRendererTaskQueue() {
        return new HandlerTaskQueue("RendererTask");
    }

    @Provides
    @Named
    public TaskQueue provideMiscTaskQueue() {
        return new HandlerTaskQueue("MiscTask");
    }

}
