package boot;

/**
 * The boot-module contract under the name some modules import: modules.BootModule.
 */
public interface BootModule extends modules.BootModule {
}
