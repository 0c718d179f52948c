/*
 * Shared active flag for gates: reset clears it, isActive reads it, and subclasses set it in
 * update.
 */
package app.gate;

public abstract class GateBase implements Gate {
    protected boolean active;

    @Override
    public void reset() {
        active = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
