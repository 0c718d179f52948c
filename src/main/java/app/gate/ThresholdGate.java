/*
 * Gate that turns active when open is set and total divided by count is at or above threshold, but
 * only on an update where one of those two just became true; it turns inactive as soon as either
 * fails.
 */
package app.gate;

public class ThresholdGate extends GateBase {
    private final double threshold;
    private double ratio;
    private boolean flagged;
    private int bits;

    public ThresholdGate(double threshold) {
        this.threshold = threshold;
    }

    private boolean reachedThreshold() {
        return ratio >= threshold;
    }

    /**
     * True only when this update moved ratio from below the threshold to at or above it.
     */
    private boolean crossedUp(double ratio) {
        return ratio < threshold && this.ratio >= threshold;
    }

    private boolean isFlagged() {
        return flagged;
    }

    private boolean wasNewlyFlagged(boolean was) {
        return !was && flagged;
    }

    @Override
    public void update(GateState info) {
        double oldRatio = ratio;
        boolean wasFlagged = flagged;
        // A count of zero forces ratio to zero without dividing and leaves flagged at its previous
        // value.
        if (info.getCount() == 0) {
            ratio = 0;
        } else {
            // Example: total 6 and count 3 give 2.0, which reaches a threshold of 2.0.
            ratio = info.getTotal() * 1.0 / info.getCount();
            flagged = info.isOpen();
        }
        if (isFlagged()) bits |= 0x01;
        else bits &= ~0x01;
        if (reachedThreshold()) bits |= 0x02;
        else bits &= ~0x02;
        if (wasNewlyFlagged(wasFlagged) || crossedUp(oldRatio)) {
            if (bits == (0x01 | 0x02)) active = true;
        }
        if (active) {
            if (bits != (0x01 | 0x02)) active = false;
        }
    }
}
