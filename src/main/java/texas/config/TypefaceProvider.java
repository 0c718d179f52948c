package texas.config;

import android.graphics.Typeface;

/**
 * Process-wide settings of the text engine: the typeface that new paints start with and the sizes
 * of the element and line pools.
 */
public final class TypefaceProvider {

    private static final Settings SETTINGS = new Settings(32, 64, 16);

    private TypefaceProvider() {
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    /**
     * The engine's default text typeface; a render option's own typeface is applied on top.
     */
    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * Pool sizes: released drawable elements and lines kept for reuse, and the initial capacity of
     * a line's item list.
     */
    public static final class Settings {
        private final int drawablePoolSize;
        private final int linePoolSize;
        private final int lineItemCapacity;

        Settings(int drawablePoolSize, int linePoolSize, int lineItemCapacity) {
            this.drawablePoolSize = drawablePoolSize;
            this.linePoolSize = linePoolSize;
            this.lineItemCapacity = lineItemCapacity;
        }

        public int getDrawablePoolSize() {
            return drawablePoolSize;
        }

        public int getLinePoolSize() {
            return linePoolSize;
        }

        public int getLineItemCapacity() {
            return lineItemCapacity;
        }
    }
}
