package breaker;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;

import app.layout.elements.Element;
import app.layout.elements.Glue;
import app.layout.elements.HighlightRegistry;
import app.layout.elements.PrintableNode;
import app.texas.stream.ElementStream;
import elements.LayoutParams;

/**
 * Base of the line breakers: decides where a paragraph's element stream may break and builds one
 * line from the stream.
 */
public abstract class BaseLineBreaker {

    /**
     * Breaks the paragraph into lines no wider than width and hands them to the paragraph.
     */
    public abstract boolean doBreak(Paragraph paragraph, BreakStrategy strategy, int width);

    /**
     * Glues with width break, as do the terminal glue and advised breaks; zero-width joints (a word
     * and the flag after it) hold together.
     */
    protected boolean isGlueBreak(Glue glue) {
        return glue == Glue.TERMINAL_GLUE || glue == Glue.ADVICE_BREAK || glue.getGlueWidth() > 0;
    }

    protected boolean hasWidth(LayoutParams params) {
        return params.getWidth() > 0;
    }

    /**
     * Takes the nodes from the stream's position up to stopPos (at least one, so the stream always
     * advances) into a new line. Markers and the terminal glue are left out, and trailing glue is
     * dropped. With BALANCED every line but the last stretches its glues to the width; a line too
     * wide for the width shrinks them whatever the strategy.
     */
    protected HighlightRegistry buildSegment(ElementStream stream, int stopPos, BreakStrategy strategy, int width) {
        final int stop = Math.max(stopPos, stream.getIndex() + 1);
        HighlightRegistry line = HighlightRegistry.obtain();
        float natural = 0;
        float stretch = 0;
        float shrink = 0;
        float ascent = 0;
        PrintableNode node;
        while (stream.getIndex() < stop && (node = stream.next()) != null) {
            if (node instanceof Element) {
                Element element = (Element) node;
                line.add(element);
                natural += element.getWidth();
                ascent = Math.max(ascent, element.getHeight());
            } else if (node instanceof Glue && node != Glue.TERMINAL_GLUE && !line.isEmpty()) {
                Glue glue = (Glue) node;
                line.add(glue);
                natural += glue.getGlueWidth();
                stretch += glue.getStretch();
                shrink += glue.getShrink();
            }
        }
        // trailing glue takes no room at a line's end
        while (!line.isEmpty() && line.getNode(line.getNodeCount() - 1) instanceof Glue) {
            Glue glue = (Glue) line.getNode(line.getNodeCount() - 1);
            natural -= glue.getGlueWidth();
            stretch -= glue.getStretch();
            shrink -= glue.getShrink();
            line.removeLast();
        }
        float ratio = 0;
        float room = width - natural;
        if (room < 0 && shrink > 0) {
            ratio = Math.max(room / shrink, -1f);
        } else if (room > 0 && stretch > 0 && strategy == BreakStrategy.BALANCED && hasElementAfter(stream)) {
            ratio = room / stretch;
        }
        line.setRatio(ratio);
        line.setAscent(ascent);
        return line;
    }

    private static boolean hasElementAfter(ElementStream stream) {
        PrintableNode node;
        for (int offset = 0; (node = stream.peek(offset)) != null; offset++) {
            if (node instanceof Element) {
                return true;
            }
        }
        return false;
    }
}
