/*
 * Lays out a list of text segments as wrapped lines, can draw a divider glyph before chosen
 * segments, and in answer mode also draws run backgrounds and note tips above the words. onMeasure
 * and onDraw each walk the segments with the same width and spacing rules. onDraw also records
 * each segment's bounds, which findWordIndex later reads to hit-test taps. In touch mode a tap on
 * a non-punctuation word toggles a divider before it and notifies the listener. Segments come from
 * and return to a small free list through obtainItem and recycleAll. A color animator blinks the
 * segments chosen by index.
 */
package com.solvilix.biz.reading.texas.difficult

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.solvilix.biz.common.utils.FontUtils
import kotlin.reflect.KProperty
import res.StyleableIds

/**
 * 长难句视图
 */
class BayLongDifficultSentenceView : View {

    companion object {
        /**
         * Shared by every TextSegment: its noteIndex setter looks the note text up in this list.
         */
        val notes: ArrayList<String> = ViewDefaults.notes()
    }

    //重用池，重用所有的片段
    private var poolHead: TextSegment? = null
    /**
     * The free list is linked through TextSegment.next with poolHead as its top; recycle stops
     * adding once poolSize reaches 200.
     */
    private var poolSize = 0

    //正文的行高
    private var contentLineHeight = 0

    //提示文字的行高
    private var lineHeight = 0


    //所有的文本片段
    private val items = mutableListOf<TextSegment>()
    /**
     * Segment indices tapped by the user; a divider is drawn just before the segment at each
     * index.
     */
    val touchDelimiterIndexs: MutableList<Int> by lazy { mutableListOf<Int>() }

    //答案模式下隔断符的位置
    private val answerDelimiters by lazy { mutableListOf<Int>() }

    /**
     * Points at one of the two index lists and is swapped by setAnswerMode; onDraw and onMeasure
     * sort it because they consume it in ascending order alongside the segments.
     */
    private var delimiters = touchDelimiterIndexs

    //由外部数据动画执行获得
    private val currentAnimatorIndexs by lazy { mutableListOf<Int>() }

    //用户高亮的indexs
    private val highlights by lazy {
        mutableListOf<Int>()
    }

    private var typeface: Typeface = Typeface.DEFAULT


    //正文字号
    private var drawContentTextSize = ViewDefaults.contentTextSize()
        set(value) {
            // The initializer does not run this setter, so the line height and metrics are filled
            // only when readAttributes assigns the size. The paint size is changed only to measure
            // and is then restored.
            field = value
            //通过公式预先计算出行高
            val stored = textPaint.textSize
            textPaint.textSize = drawContentTextSize
            val del =
                (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top).toInt()
            contentLineHeight = del
            textPaint.getFontMetrics(metrics)
            textPaint.textSize = stored
            requestLayout()
            invalidate()
        }

    private var drawContentTextColor by ColorDelegate(ViewDefaults.contentTextColor())
    /**
     * Backgrounds and tip colors are painted only in answer mode, so their delegate redraws only
     * then.
     */
    private var drawStemBackGround by IntDelegate(ViewDefaults.stemBackGround())
    private var drawNotStemBackGround by IntDelegate(ViewDefaults.notStemBackGround())
    private var drawTipTextSize = ViewDefaults.tipTextSize()
        set(value) {
            // Same pattern as the content size: this fills lineHeight, the extra band reserved
            // above each line for tips, and the tip metrics.
            field = value
            //通过公式预先计算出行高
            val stored = textPaint.textSize
            textPaint.textSize = drawTipTextSize
            val del =
                (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top).toInt()
            lineHeight = del
            textPaint.getFontMetrics(tipMetrics)
            textPaint.textSize = stored
            requestLayout()
            invalidate()
        }
    private var drawTipTextNotStemColor by IntDelegate(ViewDefaults.tipTextNotStemColor())
    private var drawTipTextStemColor by IntDelegate(ViewDefaults.tipTextStemColor())
    /**
     * Switches to the note layout: run backgrounds, tip text, note-based dividers and no touch.
     */
    private var answerMode = false
    private var decollatorText: String = "/"

    private var drawDelimiterColor by ColorDelegate(ViewDefaults.decollatorColor())
    private var locationColor = ViewDefaults.locationColor()
    /**
     * Public so that ObjectAnimator can find a setter for the "drawAnimatorColor" property name.
     * Each frame sets it, and the redraw paints the animated segments in this color.
     */
    var drawAnimatorColor = drawContentTextColor
        set(value) {
            field = value
            invalidate()
        }

    private var wordsSpace by FloatDelegate(ViewDefaults.wordsSpace())
    /**
     * Gap placed before a punctuation segment instead of wordsSpace.
     */
    private var puncSpace by FloatDelegate(0f)
    private var linesSpace by FloatDelegate(ViewDefaults.linesSpace())
    private var charSpace by FloatDelegate(0f)
    private val screenWidth: Int by lazy {
        context.resources.displayMetrics.widthPixels
    }
    private val screenHeight: Int by lazy {
        context.resources.displayMetrics.heightPixels
    }

    /**
     * One paint is shared for content, dividers, tips and backgrounds, so every draw step sets its
     * own size and color before it draws.
     */
    private val textPaint: TextPaint

    //试读模式，限制测量出的行数
    var isTrialMode by BooleanDelegate(false)

    //可触屏点击
    private var touchEnabled = true

    /**
     * True from startAnimation until the blink sequence ends; while it is set, new index lists and
     * new starts are ignored.
     */
    private var animating = false

    var cusTomeTouchListener: DelimiterClickListener? = null

    /**
     * Built on first use, so it fades from the content color as it was at that moment to
     * locationColor, taking 250 ms each way.
     */
    private val locationWordsAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofObject(
            this,
            "drawAnimatorColor",
            ColorEvaluator(),
            drawContentTextColor,
            locationColor
        ).apply {
            duration = 250
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Trace: forward ends (count 0→1) then reverse, reverse ends (1→2) then
                    // forward, forward ends (2→3) then reverse, and that reverse ending finds
                    // count 3, so the sequence resets. That is two blinks, ending on the content
                    // color with 300 ms pauses between steps.
                    if (count == 3) {
                        count = 0
                        animating = false
                        currentAnimatorIndexs.clear()
                    } else {
                        count++
                        postDelayed({
                            if (count % 2 == 0) this@apply.start() else this@apply.reverse()
                        }, 300)
                    }
                }
            })
        }
    }
    /**
     * Step counter for the blink sequence; the animator's end listener owns it.
     */
    var count = 0
    /**
     * Holds the rectangle of the background run being built across segments in onDraw.
     */
    private val rectFBackGround by lazy { RectF() }

    /**
     * Content metrics at drawContentTextSize; top is negative, so tempTop + top is the top of a
     * line.
     */
    private val metrics = Paint.FontMetrics()
    private val tipMetrics = Paint.FontMetrics()


    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Created before readAttributes because the text size setters it triggers measure with
        // this paint.
        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            color = drawContentTextColor
            textSize = drawContentTextSize
            setTypeface(this@BayLongDifficultSentenceView.typeface)
        }
        readAttributes(context, attrs)
    }

    /**
     * defStyleAttr is dropped, so only attrs are read.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : this(context, attributeSet)


    fun isAnswerMode(): Boolean {
        return answerMode
    }

    /**
     * Pops the pool head, or returns a new segment when the pool is empty; it locks the same
     * monitor as recycle.
     */
    fun obtainItem(): TextSegment {
        synchronized(this) {
            val item = poolHead ?: return TextSegment()
            poolHead = item.next
            item.next = null
            poolSize--
            return item
        }
    }

    /**
     * Reads only the bounds that the last onDraw recorded. The binary search on top finds the last
     * segment whose row starts at or above py, which is the rightmost segment of that row. The
     * scan then walks left to the word under px. Example: rows with tops 0 and 40 and py=45 land
     * on the last word of the second row. Before the first draw all bounds are zero, so any py > 0
     * fails the bottom check.
     */
    private fun findWordIndex(px: Float, py: Float, words: MutableList<TextSegment>): Int {
        var start = 0
        var end = words.size - 1
        while (start <= end) {//按每行的top使用二分查找索引
            val mid = (start + end) / 2
            val word = words[mid]
            if (word.bounds.top > py) {
                end = mid - 1
            } else {
                start = mid + 1
            }
        }
        // end is -1 when py is above the first row; a bottom below py means the touch falls in the
        // gap between lines.
        if (end < 0 || words[end].bounds.bottom < py) return -1//不在任何一行中
        val lastWord = words[end]
        //在匹配到的行中继续查找对应的字符
        while (end > 0 && words[end].bounds.left > px) {
            //向左查找时跨到了上一行，说明不在任何字上
            if (words[end].bounds.bottom < lastWord.bounds.bottom) {
                return -1
            }
            --end
        }
        if (words[end].bounds.right < px) return -1//不在字的范围中
        return end
    }


    fun clearHighlights(){
        highlights.clear()
    }

    /**
     * 输入长难句， 隔断符可触控
     */
    fun setDatas(datas: MutableList<TextSegment>) {
        // Old segments are reset into the pool before the new ones are added, so the caller must
        // not keep using segments it passed in earlier. Answer dividers are rebuilt from the new
        // noteIndex values.
        recycleAll()
        items.addAll(datas)
        updateAnswerDelimiters()
        requestLayout()
        invalidate()
    }


    fun setCurrentAnimatorIndexsAndPlayAnimation(indexs: MutableList<Int>) {
        setCurrentAnimatorIndexs(indexs)
        startAnimation()
    }

    fun setCurrentAnimatorIndexs(indexs: MutableList<Int>) {
        // The index list cannot change mid-blink, because the end of the sequence clears it.
        if (animating) {
            return
        }
        currentAnimatorIndexs.clear()
        currentAnimatorIndexs.addAll(indexs)
        currentAnimatorIndexs.forEach {
            if (highlights.contains(it)) {

            }
        }
    }


    private fun startAnimation() {
        // A second call during the blink sequence does nothing, so the listener's count logic is
        // never restarted partway.
        if (animating) {
            return
        }
        animating = true
        locationWordsAnimator.start()
    }

    /**
     * 隔断符可触控，并且保存隔断符的位置信息
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // touchEnabled is false in answer mode, so taps there are not consumed.
        if (!touchEnabled || items.isEmpty()) return false

        when (event.actionMasked) {
            // Claiming DOWN is what lets this view receive the matching UP.
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                return false
            }

            MotionEvent.ACTION_CANCEL -> return false

            MotionEvent.ACTION_UP -> {

                val index = findWordIndex(event.x, event.y, items)
                if (index >= 0) {
                    // Punctuation swallows the tap without toggling a divider.
                    if (items[index].punctuation) {
                        return true
                    }
                    /**
                     * 如果收集里面已经添加了该位置index，则删除该位置信息，否则添加位置信息
                     */
                    val subtract = touchDelimiterIndexs.contains(index)
                    if (subtract) {
                        touchDelimiterIndexs.remove(index)
                    } else {
                        touchDelimiterIndexs.add(index)
                    }
                    // added is true when the index was just inserted, false when it was removed.
                    cusTomeTouchListener?.onDelimiterClick(items[index], !subtract, index)
                    // A divider adds width to its line and can change wrapping, so layout is
                    // redone and not just redrawn.
                    requestLayout()
                    invalidate()

                    return true
                }
            }
            else -> return false
        }

        // Reached when an UP hits no word.
        return false
    }

    /**
     * Each segment is reset and pooled; those past the pool cap are simply dropped.
     */
    fun recycleAll() {
        items.forEach { recycle(it) }
        items.clear()
    }

    private fun recycle(item: TextSegment) {
        // Reset happens outside the lock; only the list links need locking.
        item.reset()
        synchronized(this) {
            val max = 200
            // Caps memory held by the pool at 200 segments.
            if (poolSize < max) {
                item.next = poolHead
                poolHead = item
                poolSize++
            }
        }
    }

    /**
     * A divider goes before each segment whose noteIndex differs from the one before it and is
     * non-zero. Example: noteIndex [0,0,3,3,0,5] gives dividers at 2 and 5, and none at 4 because
     * its noteIndex is 0.
     */
    private fun updateAnswerDelimiters() {
        answerDelimiters.clear()
        for (i in 1 until items.size) {
            val item = items[i]
            val previousItem = items[i - 1]
            if (item.noteIndex != previousItem.noteIndex && item.noteIndex != 0) {
                answerDelimiters.add(i)
            }
        }
    }

    /**
     * 绘制内容
     */

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        // Dividers are matched by walking this list with delimiterIndex in step with ite, so it
        // must be ascending.
        delimiters.sort()
        //画分割符
        val delimiterWidh = textPaint.measureText(decollatorText)
        // First baseline: the ascent below the view top, plus one tip band in answer mode, plus
        // half the line gap.
        var tempTop = -metrics.top + (if (answerMode) 1 else 0) * lineHeight + linesSpace / 2
        //换行标记
        var isNewLine = false
        //记录要画的字符的left
        var tempLeft = 0F
        //下一个要画的隔断符在delimiters中的位置
        var delimiterIndex = 0
        //当前textsegment的index
        var ite = 0
        //记录上一行没有画完的笔记内容
        var noteContent: String? = null
        //当前片段不开始背景（单独的符号）
        var skipBackground = true
        //主干的笔记是否已经画过
        var stemTipDrawn = false

        for (segment in items) {
            //获取当前segment的宽度
            textPaint.textSize = drawContentTextSize
            val wordWidth = textPaint.measureText(segment.text)
            var tempRight = wordWidth
            //是否要画隔断符
            val needDraw = delimiterIndex < delimiters.size && delimiters[delimiterIndex] == ite

            //如果前面要画符号，那么要把分割符+空格加上方便换行处理
            if (needDraw) {
                // The divider and its gap count toward the wrap test, so a segment never wraps
                // away from its divider.
                delimiterIndex++
                tempRight += delimiterWidh + wordsSpace
            }

            //判断换行情况是否需要新起一行
            if (tempRight + tempLeft > width) {
                // Nothing is drawn once the baseline has passed the view's height. Later segments
                // get empty bounds below the view in this pass, so they cannot be tapped.
                if (tempTop > height) {
                    for (i in ite until items.size) items[i].bounds.set(0f, tempTop, 0f, tempTop)
                    return
                }
                // Each new line advances by content height, line gap and, in answer mode, a tip
                // band, which matches the height per line that onMeasure adds.
                tempTop += contentLineHeight + linesSpace + (if (answerMode) 1 else 0) * lineHeight
                tempLeft = 0f
                isNewLine = true
            }

            if (needDraw) {
                textPaint.color = drawDelimiterColor
                textPaint.textSize = drawContentTextSize
                canvas.drawText(decollatorText, tempLeft, tempTop, textPaint)
                tempLeft += delimiterWidh + wordsSpace
            }


            // These bounds are what findWordIndex searches; every segment on a line shares the
            // same top and bottom.
            items[ite].bounds.set(
                tempLeft,
                tempTop + metrics.top,
                tempLeft + wordWidth,
                tempTop + metrics.bottom
            )

            // A background run is a segment with non-zero noteIndex, or a change of stem, followed
            // by noteIndex 0 segments with the same stem; it is built up left to right in
            // rectFBackGround.
            if (answerMode) {
                val bounds = items[ite].bounds
                // The run went on past a wrap, so the part on the previous line is painted up to
                // the last segment there and the rectangle restarts on this line.
                if (isNewLine && ite > 0 && items[ite].noteIndex == 0
                    && items[ite].stem == items[ite - 1].stem && !skipBackground
                ) {
                    //换行时先画完上一行的背景
                    rectFBackGround.right = items[ite - 1].bounds.right
                    textPaint.color =
                        if (items[ite].stem) drawStemBackGround else drawNotStemBackGround
                    canvas.drawRect(rectFBackGround, textPaint)
                    rectFBackGround.set(
                        bounds.left,
                        bounds.top,
                        bounds.right,
                        bounds.bottom
                    )
                } else if (ite == 0 || items[ite].noteIndex != 0
                    || items[ite].stem != items[ite - 1].stem || skipBackground
                ) {
                    //开始新的背景
                    skipBackground = items[ite].punctuation && (items[ite].stem
                            || items[ite].noteIndex == 0
                            || ite == items.size - 1
                            || items[ite].stem != items[ite + 1].stem
                            || items[ite + 1].noteIndex != 0)
                    // skipBackground marks a lone punctuation start that gets no background; while
                    // it is set, the next segment opens a new run instead.
                    rectFBackGround.set(
                        bounds.left,
                        bounds.top,
                        bounds.right,
                        bounds.bottom
                    )
                }
                //当前片段是背景的结尾时画出背景
                if ((ite == items.size - 1 || items[ite + 1].noteIndex != 0
                            || items[ite].stem != items[ite + 1].stem) && !skipBackground
                ) {
                    // The run closes at the last segment, before a non-zero noteIndex, or at a
                    // stem change. Stem runs then step back over trailing punctuation, so it is
                    // left uncovered.
                    var tipIndex = ite
                    if (items[ite].stem) {
                        //主干的背景不包括结尾的符号
                        while (tipIndex >= 0 && items[tipIndex].punctuation) {
                            tipIndex--
                        }
                    }
                    if (tipIndex >= 0) {
                        rectFBackGround.right = items[tipIndex].bounds.right
                        textPaint.color =
                            if (items[ite].stem) drawStemBackGround else drawNotStemBackGround
                        canvas.drawRect(rectFBackGround, textPaint)
                    }
                }
                isNewLine = false
            }

            // Priority: the animated color, then locationColor for highlights, then the normal
            // color.
            if (currentAnimatorIndexs.contains(ite)) {
                textPaint.color = drawAnimatorColor
                canvas.drawText(segment.text, tempLeft, tempTop, textPaint)
            } else if (highlights.contains(ite)) {
                textPaint.color = locationColor
                canvas.drawText(segment.text, tempLeft, tempTop, textPaint)
            } else {
                textPaint.color = drawContentTextColor
                canvas.drawText(segment.text, tempLeft, tempTop, textPaint)
            }

            // 有上次拆分剩下的笔记，或者当前片段需要画笔记
            if (noteContent != null || answerMode
                && (items[ite].noteIndex != 0 && items[ite].noteIndex != 9 || ite == 0 || !items[ite - 1].stem)
                && items[ite].note != null
                && (items[ite].noteIndex != 0 && items[ite].noteIndex != 9 || items[ite].stem && !stemTipDrawn)
            ) {
                // For noteIndex 0 or 9, a stem segment's note is drawn once per pass; this flag
                // stops repeats at later stem runs.
                if ((items[ite].noteIndex == 0 || items[ite].noteIndex == 9)
                    && noteContent == null && items[ite].stem
                ) {
                    stemTipDrawn = true
                }
                //根据宽度设置来获取tip
                textPaint.textSize = drawTipTextSize
                var breakContent: String? = null
                val tipIndex: Int
                val tipText: String
                // The leftover from the previous segment is drawn whole, with no second break, and
                // is colored by that previous segment.
                if (noteContent != null) {//画上一个片段剩下的笔记
                    tipIndex = ite - 1
                    tipText = noteContent
                } else {
                    val currentNoteContent = items[ite].note!!

                    // Fits the note into the space from tempLeft to the right edge. Example: 10
                    // chars with room for 6 draws 6 here and carries 4 to the next segment.
                    val measureBreakCount =
                        textPaint.breakText(
                            currentNoteContent,
                            true,
                            width.toFloat() - tempLeft,
                            floatArrayOf(0f)
                        )
                    if (measureBreakCount != currentNoteContent.length) {
                        breakContent = currentNoteContent.substring(
                            measureBreakCount,
                            currentNoteContent.length
                        )
                    }
                    tipText = currentNoteContent.substring(
                        0,
                        measureBreakCount
                    )
                    tipIndex = ite
                }

                // Only stem segments with noteIndex 0 or 9 use the stem tip color.
                textPaint.color = if (items[tipIndex].stem && (items[tipIndex].noteIndex == 0
                            || items[tipIndex].noteIndex == 9)
                ) {
                    drawTipTextStemColor
                } else {
                    drawTipTextNotStemColor
                }

                // Baseline chosen so the tip's descent sits on the top of the content line, inside
                // the band reserved above it.
                canvas.drawText(
                    tipText,
                    tempLeft,
                    tempTop + metrics.top - tipMetrics.bottom,
                    textPaint
                )
                // Non-null makes the next segment draw the carried text even when it has no note
                // of its own.
                noteContent = breakContent
            }
            //更新字宽,设置字间隔
            tempLeft += wordWidth + if (ite == items.size - 1) 0F else spacingAfter(items[ite + 1])
            // ite follows the position of segment in items, and the index checks above rely on it.
            ite++

        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets a default size; every path below with segments replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (items.isEmpty()) return
        delimiters.sort()
        textPaint.textSize = drawContentTextSize

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val delimiterWidth = textPaint.measureText(decollatorText)
        val tipLineHeight = if (answerMode) lineHeight else 0


        var contentWidth = 0f
        var contentHeight = 0
        //第一行能放下的片段数
        var firstLineCount = 0
        var spanIndexInKids = 0
        // Width is summed until it overflows. If every segment fits, the view shrinks to one line
        // of exactly that width.
        if (widthMode == MeasureSpec.AT_MOST) {
            for (i in items.indices) {
                val child = items[i]
                contentWidth += textPaint.measureText(child.text) + spacingOf(child, contentWidth)
                val needDraw = spanIndexInKids < delimiters.size && delimiters[spanIndexInKids] == i
                if (needDraw) {
                    spanIndexInKids++
                    contentWidth += wordsSpace + delimiterWidth
                }
                if (contentWidth > widthSize) {
                    spanIndexInKids = 0
                    // -1 restarts the height scan at index 0 with the divider cursor reset, since
                    // the first line is no longer known.
                    firstLineCount = -1
                    contentWidth = widthSize.toFloat()
                    break
                }
                firstLineCount++
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // A fixed width is wrapped from the first segment.
            contentWidth = widthSize.toFloat()
            firstLineCount = -1
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With no limit everything sits on one line, so each divider simply adds its width.
            for (child in items) {
                contentWidth += textPaint.measureText(child.text) + spacingOf(child, contentWidth)
                firstLineCount++
            }
            for (i in delimiters) {
                contentWidth += wordsSpace + delimiterWidth
            }
        }

        val realWidth = contentWidth.ceilToInt()
        var lineCount = 0
        // Any content counts as at least one line.
        if (!(contentWidth == 0F)) {
            contentHeight += contentLineHeight + linesSpace.ceilToInt() + tipLineHeight
            lineCount = 1
        }

        //确认高度
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Simulates the wrapping in onDraw against realWidth to count lines.
            var lineWidth = 0f
            // firstLineCount is either the segment count, giving no iterations, or -1, giving a
            // full scan from 0.
            for (i in firstLineCount + 1 until items.size) {
                val child = items[i]
                val wordWidth = textPaint.measureText(child.text) + spacingOf(child, lineWidth)
                var delimiterOffset = 0f
                if (spanIndexInKids < delimiters.size && delimiters[spanIndexInKids] == i) {
                    delimiterOffset = wordsSpace + delimiterWidth
                    spanIndexInKids++
                }
                val wordWidthOffset = wordWidth + delimiterOffset
                lineWidth += wordWidthOffset
                if (!(lineWidth <= realWidth)) {
                    //换行
                    lineWidth = wordWidthOffset - wordsSpace
                    contentHeight += contentLineHeight + linesSpace.ceilToInt() + tipLineHeight
                    // The height stops at the parent's limit as soon as it is passed.
                    if (heightMode == MeasureSpec.AT_MOST && contentHeight > heightSize) {
                        setMeasuredDimension(realWidth, heightSize)
                        return
                    }
                    lineCount++
                    if (isTrialMode && lineCount >= 3) {
                        // Trial mode keeps three lines and cuts half a content line. Example:
                        // content 40, gap 10, no tips: 3×50−20 = 130.
                        heightSize = contentHeight - contentLineHeight / 2
                        setMeasuredDimension(realWidth, heightSize)
                        return
                    }
                }
            }
            // AT_MOST or UNSPECIFIED that finished without a cap takes the full computed height.
            heightSize = contentHeight
        } else if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = contentHeight
        }
        setMeasuredDimension(realWidth, heightSize)
    }

    /**
     * Order matters: the size assignments run setters that compute line heights with textPaint,
     * and the animator color is copied from the content color only after that color has been read.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            StyleableIds.BayLongDifficultSentenceView
        )
        drawContentTextSize =
            a.getDimension(
                StyleableIds.BayLongDifficultSentenceView_contentTextSize,
                drawContentTextSize
            )
        drawContentTextColor =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_contentTextColor,
                drawContentTextColor
            )
        // Keeps frames outside the blink sequence in the plain content color.
        drawAnimatorColor = drawContentTextColor
        drawStemBackGround =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_contentStemBackGround,
                drawStemBackGround
            )
        drawNotStemBackGround =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_contentNotStemBackGround,
                drawNotStemBackGround
            )

        drawTipTextSize =
            a.getDimension(
                StyleableIds.BayLongDifficultSentenceView_tipTextSize,
                drawTipTextSize
            )
        drawTipTextNotStemColor =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_tipTextNotStemColor,
                drawTipTextNotStemColor
            )
        drawTipTextStemColor =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_tipTextStemColor,
                ViewDefaults.tipTextStemColor()
            )
        // Also picks the divider list and disables touch when true.
        setAnswerMode(
            a.getBoolean(
                StyleableIds.BayLongDifficultSentenceView_isDrawTipText,
                false
            )
        )
        decollatorText =
            a.getString(StyleableIds.BayLongDifficultSentenceView_decollatorText)
                ?: "/"
        drawDelimiterColor =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_decollatorColor,
                drawDelimiterColor
            )
        locationColor =
            a.getColor(
                StyleableIds.BayLongDifficultSentenceView_locationColor,
                locationColor
            )
        wordsSpace =
            a.getDimension(
                StyleableIds.BayLongDifficultSentenceView_wordsSpace,
                wordsSpace
            )
        linesSpace =
            a.getDimension(
                StyleableIds.BayLongDifficultSentenceView_linesSpace,
                linesSpace
            )
        charSpace =
            a.getDimension(
                StyleableIds.BayLongDifficultSentenceView_charSpace,
                charSpace
            )
        isTrialMode = a.getBoolean(
            StyleableIds.BayLongDifficultSentenceView_isTrailRead,
            false
        )
        //processing typeface
        var tf: Typeface? = null
        // A family name is applied first; a failed load leaves the current typeface.
        try {
            val fontFamily =
                a.getString(StyleableIds.BayLongDifficultSentenceView_fontFamily)
            if (fontFamily != null) {
                tf = Typeface.create(fontFamily, Typeface.NORMAL)
            }
        } catch (e: Exception) {
            //字体加载失败时保留当前字体
        }
        if (tf != null) {
            setTextTypeface(tf)
        }
        // An asset typeface, when given, replaces the family one. The finally block applies
        // whichever tf is set, even after a failed asset load.
        try {
            val assetTypeface =
                a.getString(StyleableIds.BayLongDifficultSentenceView_assetTypeFace)
            if (assetTypeface != null) {
                tf = FontUtils.createFromAsset(context, assetTypeface)
            }
        } catch (e: Exception) {
            //字体加载失败时保留当前字体
        } finally {
            if (tf != null) {
                setTextTypeface(tf)
            }
        }
        a.recycle()
    }

    /**
     * 设置答案模式
     */
    fun setAnswerMode(isDrawTipText: Boolean) {
        // Answer mode draws the dividers computed from notes; touch mode draws the tapped ones.
        // Touch is disabled in answer mode. Line heights change, so layout is redone.
        this.answerMode = isDrawTipText
        delimiters = if (answerMode) {
            answerDelimiters
        } else {
            touchDelimiterIndexs
        }
        touchEnabled = !isDrawTipText
        requestLayout()
        invalidate()
    }

    /**
     * Only the field and the paint are updated; this call does not relayout or redraw.
     */
    private fun setTextTypeface(typeface: Typeface) {
        this.typeface = typeface
        if (textPaint.typeface !== typeface) {
            textPaint.typeface = typeface
        }
    }

    /**
     * 设置是否加粗
     */
    fun setBoldEnable(boldEnable: Boolean) {
        // Fake bold keeps measured advance widths, so only a redraw is requested.
        textPaint.isFakeBoldText = boldEnable
        invalidate()
    }

    /**
     * Redraws only in answer mode, the only mode that paints these values.
     */
    private inner class IntDelegate(private var value: Int) {
        operator fun setValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>, newValue: Int) {
            value = newValue
            if (isAnswerMode()) {
                invalidate()
            }
        }

        operator fun getValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>): Int {
            return value
        }
    }

    /**
     * Any change can alter line count or height, so it relayouts.
     */
    inner class BooleanDelegate(private var value: Boolean = false) {
        operator fun setValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>, newValue: Boolean) {
            value = newValue
            requestLayout()
            invalidate()
        }

        operator fun getValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>): Boolean {
            return value
        }
    }

    /**
     * Spacing changes line widths and wrapping, so each set relayouts.
     */
    inner class FloatDelegate(private var value: Float) {
        operator fun setValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>, newValue: Float) {
            value = newValue
            requestLayout()
            invalidate()
        }

        operator fun getValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>): Float {
            return value
        }
    }

    /**
     * Colors never affect size, so a redraw is enough.
     */
    private inner class ColorDelegate(private var value: Int) {
        operator fun setValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>, newValue: Int) {
            this.value = newValue
            invalidate()
        }

        operator fun getValue(bayLongDifficultSentenceView: BayLongDifficultSentenceView, property: KProperty<*>): Int {
            return value
        }
    }


    /**
     * The non-zero offset marks the segment as not at a line start, so the gap is applied.
     */
    private fun spacingAfter(word: TextSegment): Float {
        return spacingOf(word, 2F)
    }

    /**
     * Gap placed before word. It is zero at a line start (offset 0) or when the word contains an
     * apostrophe, so "don" + "'t" join with no gap. It is puncSpace for punctuation and wordsSpace
     * otherwise.
     */
    private fun spacingOf(word: TextSegment, offsetX: Float): Float {
        if (offsetX == 0F || word.text.contains("'")) return 0F
        return if (word.punctuation) puncSpace else wordsSpace
    }

    /**
     * Rounds up: 12.3 gives 13, 12.0 stays 12.
     */
    fun Float.ceilToInt(): Int {
        val intValue = this.toInt()
        if (this > intValue) {
            return intValue + 1
        }
        return intValue
    }

    /**
     * One laid-out unit of text. onDraw fills bounds each pass, and the flags and noteIndex
     * control backgrounds, tips and dividers.
     */
    class TextSegment {
        var text = ""
        var index = -1
        val bounds = RectF()
        var punctuation = false
        var stem = false
        var note: String? = null
            private set
        /**
         * Link used only while the segment sits in the pool.
         */
        var next: TextSegment? = null
        /**
         * An index outside notes leaves the previous note unchanged.
         */
        var noteIndex = 0
            set(value) {
                field = value
                if (value in notes.indices) {
                    note = notes[value]
                }
            }

        /**
         * noteIndex is reset before note is nulled, because its setter may set note again from
         * notes[0].
         */
        fun reset() {
            text = ""
            index = -1
            bounds.set(0f, 0f, 0f, 0f)
            stem = false
            punctuation = false
            noteIndex = 0
            note = null
        }
    }

    /**
     * Called after a tap toggles a divider; added is true when one was inserted.
     */
    interface DelimiterClickListener {
        fun onDelimiterClick(word: TextSegment, added: Boolean, index: Int)
    }

    /**
     * The work arrays are reused on every frame, so each call allocates nothing.
     */
    private inner class ColorEvaluator : TypeEvaluator<Int> {
        // 用来实现渐变效果
        private var startHSV = floatArrayOf(0f, 0f, 0f)
        private var endHSV = floatArrayOf(0f, 0f, 0f)
        private var outHSV = floatArrayOf(0f, 0f, 0f)
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            Color.colorToHSV(startValue, startHSV)  // 把ARGB转换成HSV
            Color.colorToHSV(endValue, endHSV) // 把ARGB转换成HSV
            // Hue is moved along the shorter way round the circle. Example: start 350, end 10: the
            // difference is −340, so end becomes 370, and at fraction 0.25 the hue is 355.
            if (endHSV[0] - startHSV[0] > 180) {   // 走逆时针旋转到达终值hue的一方
                endHSV[0] = endHSV[0] - 360
            } else if (endHSV[0] - startHSV[0] < -180) { // 走顺时针旋转到达终值hue的一方
                endHSV[0] = endHSV[0] + 360
            }
            outHSV[0] = startHSV[0] + (endHSV[0] - startHSV[0]) * fraction
            if (outHSV[0] > 360) outHSV[0] = outHSV[0] - 360 else if (outHSV[0] < 0) outHSV[0] =
                outHSV[0] + 360
            // 计算当前动画完成度（fraction）所对应的饱和度、亮度、透明度（随着动画进行时，值在初末值之间变化）
            outHSV[1] = startHSV[1] + (endHSV[1] - startHSV[1]) * fraction
            outHSV[2] = startHSV[2] + (endHSV[2] - startHSV[2]) * fraction
            // Alpha is interpolated linearly from the top byte of each color.
            val alpha =
                (startValue ushr 24) + ((endValue ushr 24) - (startValue ushr 24)) * fraction
            return Color.HSVToColor(alpha.toInt(), outHSV)
        }
    }
}
