package res;

/**
 * Colour ids of the shared library views, read from the generated R.
 */
public final class Colors {
    public static final int color_209e85 = R.color.color_209e85;

    private Colors() {
    }
}
