/*
 * Gate whose active flag just copies GateState.isArmed on each update.
 */
package app.gate;

public class DirectGate extends GateBase {
    @Override
    public void update(GateState info) {
        active = info.isArmed();
    }
}
