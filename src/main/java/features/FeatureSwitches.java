package features;

/**
 * The app's feature switches.
 */
public final class FeatureSwitches {
    private static final FeatureSwitches INSTANCE = new FeatureSwitches();

    /** The splash loads the preload page in a hidden web view. */
    private final boolean preloadEnabled = true;

    private FeatureSwitches() {
    }

    public static FeatureSwitches get() {
        return INSTANCE;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }
}
