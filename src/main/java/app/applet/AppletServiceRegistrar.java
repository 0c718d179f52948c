/*
 * Registers one new AppletServiceImpl under the AppletService key in the given registry, and does
 * nothing when the registry is null.
 */
package app.applet;

import androidx.annotation.NonNull;

import app.appletapi.AppletService;
import app.locator.ServiceRegistry;

public class AppletServiceRegistrar {

    public void registerServices(@NonNull ServiceRegistry registry) {
        if (registry != null) {
            registry.register(AppletService.class, new AppletServiceImpl());
        }
    }
}
