package audio;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of audio playback. Nothing in the app reads a set-up of it yet, so its start is only
 * logged with its debug flag; the default config carries no values.
 */
public class AudioInitializer implements BootModule {
    private final boolean debug;

    public AudioInitializer(AudioConfig config, boolean debug) {
        this.debug = debug;
    }

    @Override
    public void init(Context context) {
        Logger.info("AudioInitializer", "init, debug " + debug);
    }
}
