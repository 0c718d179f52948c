/*
 * Pooled spacing node with a natural width and amounts it may shrink or stretch by, plus a bitmask
 * that chooses which of those layout() copies from GlueParams. obtain() and obtainFromParams()
 * reuse an instance from a 16-slot pool and call stop() on a reused one before filling it.
 * onStart() zeroes the fields and offers the instance back. The two shared constants override
 * onStart() with an empty body, so they are never zeroed or pooled.
 */
package app.layout.elements;

import android.annotation.SuppressLint;

import androidx.annotation.CallSuper;
import androidx.annotation.RestrictTo;

import app.emoticon.GlueParams;

import texas.util.BoundedQueue;

import texas.layout.LayoutContext;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Glue extends PrintableNode {
    protected float stretch;
    protected float shrink;
    protected float width;
    protected int flags;
    /**
     * Zero width and shrink with stretch 1000; ADVICE_BREAK below returns zero for all three.
     */
    public static final Glue TERMINAL_GLUE = new Glue() {
        @Override
        @SuppressLint({"MissingSuperCall"})
        protected void onStart() {
        }

        @Override
        public float getShrink() {
            return 0.0F;
        }

        @Override
        public float getStretch() {
            return 1000.0F;
        }

        @Override
        public float getGlueWidth() {
            return 0.0F;
        }

        @Override
        public String toString() {
            return "TERMINAL_GLUE";
        }
    };
    public static final Glue ADVICE_BREAK = new Glue() {
        @Override
        @SuppressLint({"MissingSuperCall"})
        protected void onStart() {
        }

        @Override
        public float getShrink() {
            return 0.0F;
        }

        @Override
        public float getStretch() {
            return 0.0F;
        }

        @Override
        public float getGlueWidth() {
            return 0.0F;
        }

        @Override
        public String toString() {
            return "ADVICE_BRK";
        }
    };
    private static final BoundedQueue<Glue> pool = new BoundedQueue<>(16);

    public static Glue obtain(float width, float shrink, float stretch, int flags) {
        Glue element = pool.poll();
        if(element == null) {
            element = new Glue();
        } else {
            element.stop();
        }
        element.width = width;
        element.shrink = shrink;
        element.stretch = stretch;
        element.flags = flags;
        return element;
    }

    public static Glue obtainFromParams(GlueParams glueParams) {
        Glue element = pool.poll();
        if(element == null) {
            element = new Glue();
        } else {
            element.stop();
        }
        // 7 sets all three bits, so layout() copies width, shrink and stretch; layout() never
        // reads its context, so the null passed here is not used.
        element.flags = 7;
        element.layout(null,glueParams);
        return element;
    }

    protected Glue() {
    }

    @Override
    @CallSuper
    protected void onStart() {
        this.stretch = 0;
        this.shrink = 0;
        this.width = 0;
        this.flags = 0;
        // Within this class, released glue goes back to the pool only here.
        pool.offer(this);
    }

    public float getShrink() {
        return this.shrink;
    }

    public float getStretch() {
        return this.stretch;
    }

    public float getGlueWidth() {
        return this.width;
    }

    @Override
    public void layout(LayoutContext layoutContext,GlueParams p) {
        // Bit 1 selects width, bit 2 shrink and bit 4 stretch. With flags 5, width and stretch are
        // copied and shrink keeps its current value.
        if((this.flags & 0x1) != 0) {
            this.width = p.getWidth();
        }
        if((this.flags & 0x2) != 0) {
            this.shrink = p.getShrink();
        }
        if((this.flags & 0x4) != 0) {
            this.stretch = p.getStretch();
        }
    }

    @Override
    public String toString() {
        return "Glue{mStretch=" + this.stretch + ", mShrink=" + this.shrink + ", mWidth=" + this.width + '}';
    }
}
