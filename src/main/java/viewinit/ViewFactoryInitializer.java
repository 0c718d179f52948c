package viewinit;

import android.content.Context;

import viewfactory.ViewFactory;
import modules.BootModule;

/**
 * Boot module that keeps the app's debug-view factory where a debug panel reads it.
 */
public class ViewFactoryInitializer implements BootModule {
    private static volatile ViewFactory viewFactory;

    private final ViewFactory factory;

    public ViewFactoryInitializer(ViewFactory factory) {
        this.factory = factory;
    }

    /** The factory kept at boot, or null before. */
    public static ViewFactory getViewFactory() {
        return viewFactory;
    }

    @Override
    public void init(Context context) {
        viewFactory = factory;
    }
}
