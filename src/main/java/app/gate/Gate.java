/*
 * Contract for a boolean gate fed one GateState per update, read with isActive and cleared by
 * reset.
 */
package app.gate;

public interface Gate {
    void reset();

    boolean isActive();

    void update(GateState info);
}
