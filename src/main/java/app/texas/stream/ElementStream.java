/*
 * Cursor over a Paragraph's elements. index starts at 0, and next() or nextUpTo() return the
 * element at index and then advance it. peek() and peekAt() read relative to a position without
 * moving the cursor, and return null outside the element range. setIndex allows rewinding or
 * jumping, so a caller can save getIndex() and restore it later.
 */
package app.texas.stream;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.Paragraph;

import app.layout.elements.PrintableNode;

/**
 * Stream used to read the elements of a {@link Paragraph} in order.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ElementStream {

    private int index;

    private final Paragraph paragraph;

    public ElementStream(Paragraph paragraph) {
        this.paragraph = paragraph;
        this.index = 0;//always starting from 0
    }

    public static int identity(int a) {
        return a;
    }

    public int sum(int a, int b) {
        return a + b;
    }

    public boolean isAtIndex(int i) {
        return this.index == i;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * True once index reaches the element count. A negative index set through setIndex does not
     * count as exhausted.
     */
    public boolean isExhausted() {
        return this.index >= this.paragraph.getElementCount();
    }

    @Nullable
    public PrintableNode peek(int offset) {
        return peekAt(this.index, offset);
    }

    /**
     * The target position is base plus offset, and null is returned outside [0, count). For
     * example, with 5 elements, base 3 and offset 1 give element 4, while base 3 and offset -4
     * give position -1 and return null.
     */
    @Nullable
    public PrintableNode peekAt(int base, int offset) {
        int pos = base + offset;
        return pos >= paragraph.getElementCount() || pos < 0 ? null: paragraph.getElement(pos);
    }

    @Nullable
    public PrintableNode next() {
        // Passing the element count as the limit makes next() stop at the end of the paragraph.
        return nextUpTo(paragraph.getElementCount());
    }

    @Nullable
    public PrintableNode nextUpTo(int limit) {
        // The element at index is returned and index is then incremented, but only while index + 1
        // <= limit. With limit 5, index 4 returns element 4 and moves to 5; index 5 returns null
        // and stays at 5.
        return this.index + 1 > limit ? null: paragraph.getElement(this.index++);
    }

    @Override
    public String toString() {
        return new StringBuilder(32)
                .append("ElementStream{0...")
                .append(paragraph != null && !paragraph.isStarted()? paragraph.getElementCount() : 0)
                .append("}, state: ")
                .append(index)
                .toString();
    }
}
