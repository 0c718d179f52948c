package app.text;

/**
 * Reads a range of a CharSequence one code point at a time, with a movable position.
 */
public class CodePointReader {
    private CharSequence text;
    private int position;
    private int end;

    public void reset(CharSequence text, int start, int end) {
        this.text = text;
        this.position = start;
        this.end = end;
    }

    public boolean isAtEnd() {
        return position >= end;
    }

    public int next() {
        int codePoint = Character.codePointAt(text, position);
        position += Character.charCount(codePoint);
        return codePoint;
    }

    public int position() {
        return position;
    }

    public void seek(int position) {
        this.position = position;
    }
}
