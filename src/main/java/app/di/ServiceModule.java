/*
 * Dagger module that supplies ApiService by delegating each request to ApiServiceFactory.create().
 */
package app.di;

import dagger.Module;
import dagger.Provides;

import service.ApiService;
import service.ApiServiceFactory;

@Module
public class ServiceModule {

    @Provides
    public ApiService provideService() {
        return ApiServiceFactory.create();
    }

}
