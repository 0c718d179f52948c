package com.solvilix.lib.texas.renderer;

/**
 * A touch on a TexasView, in the view's own coordinates.
 */
public class TouchEvent {
    private final float x;
    private final float y;

    public TouchEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
