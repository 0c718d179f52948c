package app.locator;

/**
 * Where boot modules register the services that the app looks up.
 */
public interface ServiceRegistry {
    <T> void register(Class<T> type, T service);
}
