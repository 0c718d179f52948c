package com.solvilix.lib.texas.text;

import androidx.annotation.NonNull;

import com.solvilix.lib.texas.renderer.ParagraphRenderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.emoticon.Segment;
import app.layout.elements.Element;
import app.layout.elements.PrintableNode;
import app.layout.elements.TextLine;
import texas.layout.LayoutContext;
import texas.util.OneShotTask;

/**
 * A paragraph of a document: its stream of elements, glues and markers, the line template that
 * holds its padding and line spacing, and, once broken, its laid-out lines.
 */
public class Paragraph extends Segment {
    private final List<PrintableNode> elements = new ArrayList<>();
    private final TextLine line = TextLine.obtain();
    private volatile TextLine layout;

    public Paragraph(Object tag) {
        super(tag);
    }

    public void add(@NonNull PrintableNode node) {
        elements.add(node);
    }

    public int getElementCount() {
        return elements.size();
    }

    public PrintableNode getElement(int index) {
        return elements.get(index);
    }

    /**
     * Measures every node with the context's paint and inter-word space.
     */
    public void measure(LayoutContext context) {
        for (PrintableNode node : elements) {
            node.layout(context, context.getGlueParams());
        }
    }

    /**
     * The line template: its bounds are the paragraph's padding and its spacing the gap between
     * lines. The breaker copies it for the lines it builds.
     */
    public TextLine getLine() {
        return line;
    }

    /**
     * Takes the broken lines, with the template's spacing, and returns the previous layout so the
     * caller can release it, or null.
     */
    public OneShotTask setLine(TextLine lines) {
        lines.setSpacing(line.getSpacing());
        TextLine previous = layout;
        layout = lines;
        return previous;
    }

    public TextLine getLayout() {
        return layout;
    }

    public int measureHeight(ParagraphRenderer renderer) {
        TextLine lines = layout;
        return lines == null ? 0 : lines.getHeight();
    }

    /**
     * The number of laid-out lines; 0 before the paragraph is broken.
     */
    public int size() {
        TextLine lines = layout;
        return lines == null ? 0 : lines.getItemCount();
    }

    /**
     * The distinct span tags of the paragraph's elements, in reading order.
     */
    public List<Object> getSpans() {
        Set<Object> spans = new LinkedHashSet<>();
        for (PrintableNode node : elements) {
            if (node instanceof Element && ((Element) node).getTag() != null) {
                spans.add(((Element) node).getTag());
            }
        }
        return new ArrayList<>(spans);
    }

    @Override
    protected void onStart() {
        for (PrintableNode node : elements) {
            node.start();
        }
        elements.clear();
        if (layout != null) {
            layout.start();
            layout = null;
        }
        line.start();
    }
}
