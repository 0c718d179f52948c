package locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.locator.ServiceRegistry;

/**
 * The app's one service registry: boot modules register a service under its interface, screens
 * look it up by the same interface.
 */
public class ServiceLocator implements ServiceRegistry {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
