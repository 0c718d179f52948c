/*
 * Copies a styleable attribute array and its index constants from R, used to read
 * BayLongDifficultSentenceView's attributes from XML.
 */
package res;

/**
 * The attributes of the reading views' styleables, read from the generated R.
 */
public final class StyleableIds {
    /**
     * The array is shared, not copied: the field is final but its elements can still be changed,
     * and a change would show through R.styleable too. Pass it to obtainStyledAttributes with the
     * view's AttributeSet to get a TypedArray in this array's order.
     */
    public static final int[] BayLongDifficultSentenceView = R.styleable.BayLongDifficultSentenceView;
    /**
     * This and the following constants are indexes into the TypedArray obtained with the array
     * above, for example getDimension(BayLongDifficultSentenceView_contentTextSize, fallback);
     * with any other TypedArray they point at the wrong attribute.
     */
    public static final int BayLongDifficultSentenceView_contentTextSize = R.styleable.BayLongDifficultSentenceView_contentTextSize;
    public static final int BayLongDifficultSentenceView_contentTextColor = R.styleable.BayLongDifficultSentenceView_contentTextColor;
    public static final int BayLongDifficultSentenceView_contentStemBackGround = R.styleable.BayLongDifficultSentenceView_contentStemBackGround;
    public static final int BayLongDifficultSentenceView_contentNotStemBackGround = R.styleable.BayLongDifficultSentenceView_contentNotStemBackGround;
    public static final int BayLongDifficultSentenceView_tipTextSize = R.styleable.BayLongDifficultSentenceView_tipTextSize;
    public static final int BayLongDifficultSentenceView_tipTextNotStemColor = R.styleable.BayLongDifficultSentenceView_tipTextNotStemColor;
    public static final int BayLongDifficultSentenceView_tipTextStemColor = R.styleable.BayLongDifficultSentenceView_tipTextStemColor;
    public static final int BayLongDifficultSentenceView_isDrawTipText = R.styleable.BayLongDifficultSentenceView_isDrawTipText;
    public static final int BayLongDifficultSentenceView_decollatorText = R.styleable.BayLongDifficultSentenceView_decollatorText;
    public static final int BayLongDifficultSentenceView_decollatorColor = R.styleable.BayLongDifficultSentenceView_decollatorColor;
    public static final int BayLongDifficultSentenceView_locationColor = R.styleable.BayLongDifficultSentenceView_locationColor;
    public static final int BayLongDifficultSentenceView_wordsSpace = R.styleable.BayLongDifficultSentenceView_wordsSpace;
    public static final int BayLongDifficultSentenceView_linesSpace = R.styleable.BayLongDifficultSentenceView_linesSpace;
    public static final int BayLongDifficultSentenceView_charSpace = R.styleable.BayLongDifficultSentenceView_charSpace;
    public static final int BayLongDifficultSentenceView_isTrailRead = R.styleable.BayLongDifficultSentenceView_isTrailRead;
    public static final int BayLongDifficultSentenceView_fontFamily = R.styleable.BayLongDifficultSentenceView_fontFamily;
    public static final int BayLongDifficultSentenceView_assetTypeFace = R.styleable.BayLongDifficultSentenceView_assetTypeFace;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private StyleableIds() {
    }
}
