/*
 * Dagger-generated provider: calls provideService on the module and throws if it returns null.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import service.ApiService;

@DaggerGenerated
public final class ServiceProviderFactory {

    public static ApiService get(ServiceModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideService());
    }

}
