/*
 * Dagger-generated implementation of AppComponent. Builder supplies default TaskQueueModule and
 * ServiceModule instances, and the component passes itself to every subcomponent it creates. Each
 * inject method on a subcomponent calls the static factory get methods, and those call the
 * module's provide method again. So every inject call gets newly built task queues, a new
 * dispatcher and a new ApiService lookup, and nothing is shared between targets.
 */
package app.di;

import com.solvilix.lib.texas.renderer.AdapterInjector;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.core.WorkerScheduler;
import com.solvilix.lib.texas.renderer.core.WorkerSchedulerInjector;

import app.inject.FieldInjector;
import app.inject.ImageBlock;
import app.inject.ImageBlockInjector;
import app.inject.TextBlock;

import dagger.internal.DaggerGenerated;

import texascomponent.TexasSubcomponent;

@DaggerGenerated
public final class AppComponentImpl implements AppComponent {

    private final TaskQueueModule taskQueueModule;

    private final ServiceModule serviceModule;

    /**
     * This self-reference is the value handed to every SubcomponentFactoryImpl, giving
     * subcomponents access to the two module fields.
     */
    private final AppComponentImpl component = this;

    private AppComponentImpl(TaskQueueModule taskQueueModuleParam,
            ServiceModule serviceModuleParam) {
        this.taskQueueModule = taskQueueModuleParam;
        this.serviceModule = serviceModuleParam;
    }

    /**
     * The Builder starts with both modules null, so build() always creates the default modules.
     */
    public static AppComponent create() {
        return new Builder().build();
    }

    @Override
    public TexasSubcomponent.Factory subcomponentFactory() {
        // A new factory is returned on each call, but every factory points back to this same
        // component and its modules.
        return new SubcomponentFactoryImpl(component);
    }

    private static final class SubcomponentFactoryImpl implements TexasSubcomponent.Factory {

        private final AppComponentImpl appComponent;

        private SubcomponentFactoryImpl(AppComponentImpl appComponentParam) {
            this.appComponent = appComponentParam;
        }

        @Override
        public TexasSubcomponent create() {
            // Each create() call returns a separate subcomponent. They are all backed by the same
            // module instances.
            return new SubcomponentImpl(appComponent);
        }
    }

    private static final class SubcomponentImpl implements TexasSubcomponent {

        private final AppComponentImpl appComponent;

        private final SubcomponentImpl subcomponent = this;

        private SubcomponentImpl(AppComponentImpl appComponentParam) {
            this.appComponent = appComponentParam;
        }

        /**
         * An Adapter receives only the compute queue. It is a separate instance from the compute
         * queue injected into a WorkerScheduler.
         */
        private TexasView.Adapter<Object> injectView(TexasView.Adapter<Object> instance) {
            AdapterInjector.injectTaskQueue(instance, ComputeTaskQueueFactory.get(appComponent.taskQueueModule));
            return instance;
        }

        /**
         * Text and image blocks both get an ApiService from the same ServiceModule, through
         * different injector helpers.
         */
        private TextBlock injectTextBlock(TextBlock instance) {
            FieldInjector.injectField(instance, ServiceProviderFactory.get(appComponent.serviceModule));
            return instance;
        }

        private ImageBlock injectImageBlock(ImageBlock instance) {
            ImageBlockInjector.inject(instance, ServiceProviderFactory.get(appComponent.serviceModule));
            return instance;
        }

        /**
         * The scheduler receives four objects, each built by its own provide call: the misc,
         * renderer and compute queues plus a HandlerTaskDispatcher.
         */
        private WorkerScheduler injectScheduler(WorkerScheduler instance) {
            WorkerSchedulerInjector.injectMiscTaskQueue(instance, MiscTaskQueueFactory.get(appComponent.taskQueueModule));
            WorkerSchedulerInjector.injectRendererTaskQueue(instance, RendererTaskQueueFactory.get(appComponent.taskQueueModule));
            WorkerSchedulerInjector.injectComputeTaskQueue(instance, ComputeTaskQueueFactory.get(appComponent.taskQueueModule));
            WorkerSchedulerInjector.injectTaskDispatcher(instance, SchedulerFactory.get(appComponent.taskQueueModule));
            return instance;
        }

        @Override
        public void inject(ImageBlock target) {
            injectImageBlock(target);
        }

        @Override
        public void inject(TexasView.Adapter<Object> target) {
            injectView(target);
        }

        @Override
        public void inject(TextBlock target) {
            injectTextBlock(target);
        }

        @Override
        public void inject(WorkerScheduler target) {
            injectScheduler(target);
        }
    }

    public static final class Builder {

        private TaskQueueModule taskQueueModule;

        private ServiceModule serviceModule;

        private Builder() {
        }

        /**
         * Builder has no setters and a private constructor, so both null checks always pass and
         * fresh default modules are created.
         */
        public AppComponent build() {
            if (taskQueueModule == null) {
                this.taskQueueModule = new TaskQueueModule();
            }
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            return new AppComponentImpl(taskQueueModule, serviceModule);
        }
    }
}
