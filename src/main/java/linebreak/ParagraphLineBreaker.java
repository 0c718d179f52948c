/*
 * Breaks a paragraph's element stream into lines no wider than a given width. It collects
 * candidate break positions and emits one segment per line into a copy of the paragraph's text
 * line. doBreak builds a fresh stream and collector, and breakParagraph calls breakLine until the
 * stream is exhausted. Each breakLine clears the collector, skips leading non-Element nodes, and
 * lets breakSegment accumulate widths through collectText until the budget goes negative. The last
 * collected break decides where emitLine cuts. The stream index is shared state, so each helper
 * deliberately restores or advances it.
 */
package linebreak;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;

import breaker.BaseLineBreaker;
import app.layout.elements.Element;
import app.layout.elements.Glue;
import app.layout.elements.HighlightRegistry;
import elements.LayoutParams;
import app.layout.elements.PrintableNode;
import app.layout.elements.TextLine;
import app.texas.stream.ElementStream;

import texas.util.OneShotTask;

import breaks.BreakCollector;

/**
 * 以段落为 target 的换行实现, 在段落中遍历出满足条件的候选换行点
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParagraphLineBreaker extends BaseLineBreaker {

    /**
     * Adds one more candidate by walking backwards from gluePoint to the nearest breakable Glue.
     * If the walk reaches the paragraph's first element (or runs off the stream) without finding
     * one, gluePoint itself becomes the candidate. The index is reset to start on every exit.
     */
    private void collectParagraph(ElementStream stream, BreakCollector collector, int start, int gluePoint){
        // 如果段落中只有一个元素, 则直接以元素尾作为候选点
        if(start == gluePoint){
            collector.addBreak(stream.sum(start,1));
            return;
        }
        try {
            // 先定位到段落首的 Element
            stream.setIndex(start);
            // The first element is kept by identity so the backward walk can tell when it has come
            // back to the start of the span.
            PrintableNode firstElement = stream.next();

            // 向回遍历直到可断开的 Glue, 该位置可作为候选行
            stream.setIndex(gluePoint);
            PrintableNode current;
            int offset = 0;
            while(true){
                // offset becomes more negative on each pass, and the break is recorded at that
                // same offset from gluePoint where the breakable Glue was seen.
                offset--;
                current = stream.peek(offset);
                if(current == firstElement || null == current){
                    // 回溯到段落首仍没有可断开的 Glue
                    collector.addBreak(gluePoint);
                    return;
                }
                if(current instanceof Glue && isGlueBreak((Glue) current))
                    break;
            }
            collector.addBreak(stream.sum(gluePoint, offset));
        }finally {
            stream.setIndex(start);
        }
    }

    /**
     * Consumes exactly one node and returns the remaining width budget. Element, Glue and
     * width-bearing LayoutParams subtract their width. The terminal glue and the terminal params
     * return 0 instead of subtracting, and non-width params leave the budget unchanged.
     */
    private int collectText(ElementStream stream, BreakCollector collector, int line_width) {
        int pos = stream.getIndex();
        PrintableNode current = stream.next();
        if (current instanceof Element) {
            // 文本元素, 填入
            line_width -= ((Element) current).getWidth();
        } else if (current instanceof Glue) {
            if(current == Glue.TERMINAL_GLUE){
                // 最后一个 glue, 忽略不处理
                return 0;
            }
            line_width -= ((Glue) current).getGlueWidth();
            // 前后都不是 NONE 的 glue 也可以作为候选行
            PrintableNode nn = stream.peek(-2);
            PrintableNode np = stream.peek(0);
            if(nn!= LayoutParams.NONE && np!= LayoutParams.NONE){
                collector.addBreak(pos);
            }
        }else{
            // Anything that is neither Element nor Glue is cast to LayoutParams, so any other node
            // type throws ClassCastException here.
            LayoutParams screenNode = (LayoutParams) current;
            if(screenNode ==LayoutParams.TERMINAL){
                // 结束节点, 记为候选点后结束
                collector.addBreak(pos);
                return 0;
            }else if(hasWidth(screenNode)){
                // 是本行的元素, 填入
                line_width -= ((LayoutParams) current).getWidth();
            }else{
                // 不占用行宽
                return line_width;
            }
        }
        return line_width;
    }

    /**
     * Works on a copy of the paragraph's line, so the paragraph sees the result only through
     * setLine. Always returns true. A line pass that leaves the index unchanged throws
     * IllegalStateException rather than looping forever.
     */
    private boolean breakParagraph(ElementStream stream, final BreakStrategy strategy, final int width,
                                   Paragraph recipient, BreakCollector collector) {
        // line text loop

        final TextLine line = TextLine.copyOf(recipient.getLine());
        line.setLabel("simple");
        while(!stream.isExhausted()){
            // 单行 text 处理逻辑
            int pos = stream.getIndex();
            breakLine(stream, strategy, width, line, collector);
            if (stream.isAtIndex(pos)) {
                throw new IllegalStateException("state not changed");
            }
        }

        // 将结果交给段落, 并执行返回的任务
        OneShotTask measureTask = recipient.setLine(line);
        // A null task is skipped; a non-null task is started before returning.
        if(null!=measureTask){
            measureTask.start();
        }
        return true;
    }

    private void breakLine(ElementStream stream, final BreakStrategy strategy, int width,
                           final TextLine line, BreakCollector collector){
        // Each line starts with an empty collector, so lastBreak only reflects candidates found
        // for this line.
        collector.clear();
        while(!stream.isExhausted()){
            // 跳过首部的 Glue 和 LayoutParams， 定位到第一个 Element
            int start_pos = stream.getIndex();
            PrintableNode _element = stream.next();
            if(_element instanceof Element){
                // Rewinds onto the first Element so that breakSegment starts its span on it
                // instead of after it.
                stream.setIndex(start_pos);
                break;
            }
        }
        breakSegment(stream, strategy, width, line, collector);
    }

    private void breakSegment(ElementStream stream, final BreakStrategy strategy, int width,
                              final TextLine line, BreakCollector collector){
        final int start = stream.getIndex();
        int line_width = width;
        // The node that makes the budget negative has already been consumed when the loop ends.
        // For example, width 100 with elements of 60 and 50 leaves -10 after the second element.
        while(!stream.isExhausted() && line_width>=0){
            line_width = collectText(stream, collector,line_width);
        }
        final int end = stream.getIndex();
        stream.setIndex(start); // 重置位置
        if(collector.hasBreak()){
            // 已有候选点时, 从本段末尾向前再补充一个候选点
            collectParagraph(stream,collector,start,stream.sum(end,-1));
        }
        // The most recently added candidate is passed to buildSegment as the stop position for
        // this line's segment.
        emitLine(line, stream,  collector.lastBreak(), strategy, width);
    }

    private void emitLine(TextLine line, ElementStream stream,  int stop_pos,
                          final BreakStrategy strategy, int width){
        final HighlightRegistry container  = buildSegment(stream,stop_pos,strategy, width);
        // An empty segment is dropped so the line gains no blank item.
        if(container.isEmpty()){
            return;
        }
        line.addItem(container);
    }

    @Override
    public boolean doBreak(Paragraph recipient, BreakStrategy strategy, int width) {
        // A new stream and collector are created on every call, so no break state carries over
        // between paragraphs.
        ElementStream stream = new ElementStream(recipient);
        BreakCollector collector = new BreakCollector();
        return breakParagraph(stream, strategy,  width, recipient, collector);
    }
}
