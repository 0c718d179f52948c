package app.model;

/**
 * Set-up for the model specs. The specs are plain values that need no shared state, so there is
 * nothing to prepare.
 */
public class ModelSetup {
    public static void init() {
    }
}
