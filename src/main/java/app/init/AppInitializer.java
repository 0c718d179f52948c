package app.init;

/**
 * The boot-module contract under the name the app's own modules import: modules.BootModule.
 */
public interface AppInitializer extends modules.BootModule {
}
