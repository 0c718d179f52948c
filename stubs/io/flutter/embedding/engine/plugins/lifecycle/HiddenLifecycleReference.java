package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): the host's lifecycle, as
 * ActivityPluginBinding.getLifecycle hands it out.
 */
public class HiddenLifecycleReference {
    private final Lifecycle lifecycle;

    public HiddenLifecycleReference(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
