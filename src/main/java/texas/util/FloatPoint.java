/*
 * Mutable 2D float point. set, copyFrom and offset change it in place, and isWithin tests whether
 * another position lies in a square box centred on this point.
 */
package texas.util;

import androidx.annotation.NonNull;

public class FloatPoint {

    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @param other 源坐标对象
     * @see #set(float, float)
     */
    public void copyFrom(@NonNull FloatPoint other) {
        x = other.x;
        y = other.y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FloatPoint point = (FloatPoint) o;

        // Compares with float ==, so NaN coordinates never match and 0.0 equals -0.0.
        if (x != point.x) return false;
        return y == point.y;
    }

    @Override
    public int hashCode() {
        // Zero hashes to 0 because floatToIntBits differs for 0.0 and -0.0, and equal points must
        // have equal hashes.
        int result = x != 0.0f ? Float.floatToIntBits(x) : 0;
        result = 31 * result + (y != 0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    /**
     * The parameters shadow the fields, so this.x is the centre. The box has side size and
     * inclusive edges; for example, centre (10, 10) with size 4 accepts x and y in [8, 12].
     */
    public boolean isWithin(float x, float y, float size) {
        float delta = size / 2;
        return x >= this.x - delta
                && x <= this.x + delta
                && y >= this.y - delta
                && y <= this.y + delta;
    }

    public final void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
