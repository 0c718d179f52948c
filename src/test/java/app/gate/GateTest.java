/*
 * Unit-tests three gate types. Each takes a GateState through update and exposes the result
 * through isActive. DirectGate follows armed, EdgeGate fires when ready changes from false to
 * true, and ThresholdGate compares a ratio against the threshold given to its constructor while
 * open is set.
 */
package app.gate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GateTest {

    @Test
    public void directGateMirrorsArmed() {
        DirectGate gate = new DirectGate();
        GateState state = new GateState();
        state.setArmed(true);
        gate.update(state);
        assertTrue(gate.isActive());
        state.setArmed(false);
        gate.update(state);
        assertFalse(gate.isActive());
    }

    @Test
    public void edgeGateFiresOnlyOnRisingReady() {
        EdgeGate gate = new EdgeGate();
        GateState state = new GateState();
        state.setReady(true);
        gate.update(state);
        assertTrue(gate.isActive());

        // After reset, a ready that was already true on the previous update gives no edge. A false
        // update in between is needed before the next rise counts.
        gate.reset();
        gate.update(state);
        assertFalse("ready that stays up is no edge", gate.isActive());

        state.setReady(false);
        gate.update(state);
        state.setReady(true);
        gate.update(state);
        assertTrue(gate.isActive());
    }

    @Test
    public void thresholdGateFiresWhenOpenAndRatioReached() {
        ThresholdGate gate = new ThresholdGate(3.0);
        GateState state = new GateState();
        state.setOpen(true);
        state.setTotal(5);
        state.setCount(2);
        // Total 5 over count 2 gives a ratio of 2.5, below the 3.0 threshold. Total 7 gives 3.5,
        // which passes. A count of 0 turns the gate off.
        gate.update(state);
        assertFalse("2.5 is under the threshold", gate.isActive());

        state.setTotal(7);
        gate.update(state);
        assertTrue(gate.isActive());

        state.setCount(0);
        gate.update(state);
        assertFalse("a zero count zeroes the ratio", gate.isActive());
    }
}
