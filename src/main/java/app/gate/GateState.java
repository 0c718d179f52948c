/*
 * Mutable holder of ready, open and armed flags plus count and total numbers, read by the gates'
 * update methods with no validation. ThresholdGate divides total by count and treats a count of
 * zero as a ratio of zero; EdgeGate reads only ready and DirectGate only armed.
 */
package app.gate;

public class GateState {
    private boolean ready;
    private boolean open;
    private int count;
    private int total;
    private boolean armed;

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isArmed() {
        return armed;
    }

    public boolean isOpen() {
        return open;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
