package runtime;

import core.CoreHttpInitializer;

/**
 * Whether the app runs as a debuggable build; read once the boot has attached the app.
 */
public class RuntimeChecker {

    public static boolean isDebug() {
        return CoreHttpInitializer.isDebug();
    }
}
