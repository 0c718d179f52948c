package texas.util;

import com.solvilix.lib.texas.annotations.TexasUnitTest;

/**
 * A task able to start once only, and stop(or reset) to restart.
 */
public abstract class OneShotTask implements Startable {

    @TexasUnitTest
    private volatile boolean started = false;

    public final boolean isStarted() {
        return started;
    }

    protected abstract void onStart();

    @Override
    public final void start() {
        // Repeated starts are ignored until stop() clears the flag.
        if (started) return;
        started = true;
        onStart();
    }

    protected void onStop() {
    }

    /**
     * onStop always runs, even if the task was never started.
     */
    public final void stop() {
        started = false;
        onStop();
    }
}
