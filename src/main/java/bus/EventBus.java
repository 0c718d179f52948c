package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: each posted event goes, on the main thread, to every registered object's
 * public onEventMainThread method whose one parameter accepts it.
 */
public final class EventBus {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    /** An object registered twice still gets each event once. */
    public static void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Delivers at once on the main thread; from another thread, through the main thread's queue. */
    public static void post(Object event) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            deliver(event);
        } else {
            new Handler(mainLooper).post(() -> deliver(event));
        }
    }

    private static void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (method.getName().equals("onEventMainThread") && parameterTypes.length == 1
                        && parameterTypes[0].isInstance(event) && subscribers.contains(subscriber)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
