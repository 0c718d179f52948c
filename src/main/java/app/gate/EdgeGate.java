/*
 * Gate that turns active only on an update where ready rises from false to true, and turns
 * inactive on the first update where ready is false.
 */
package app.gate;

public class EdgeGate extends GateBase {
    private boolean lastReady;
    private int bits;

    private boolean isReady() {
        return lastReady;
    }

    private boolean isRisingEdge(boolean was) {
        return !was && lastReady;
    }

    @Override
    public void update(GateState info) {
        boolean oldReady = lastReady;
        lastReady = info.isReady();
        if (isReady()) bits |= 0x01;
        else bits &= ~0x01;
        // A gate reset while ready stays inactive until ready falls and rises again, since reset
        // leaves lastReady unchanged.
        if (isRisingEdge(oldReady)) {
            if (bits == 0x01) active = true;
        }
        if (active) {
            if (bits != 0x01) active = false;
        }
    }
}
