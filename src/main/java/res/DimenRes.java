/*
 * Copies dimension resource ids from R into static int fields; each is an id to resolve through
 * resources, not a size in pixels.
 */
package res;

/**
 * Dimensions of the reading layouts, read from the generated R.
 */
public final class DimenRes {
    public static final int margin10 = R.dimen.margin10;
    public static final int margin4 = R.dimen.margin4;
    public static final int margin5 = R.dimen.margin5;
    public static final int margin7 = R.dimen.margin7;
    public static final int width34 = R.dimen.width34;
    public static final int margin20 = R.dimen.margin20;
    public static final int margin6 = R.dimen.margin6;
    public static final int textsize1 = R.dimen.textsize1;
    public static final int width2 = R.dimen.width2;
    public static final int width4 = R.dimen.width4;
    public static final int width60 = R.dimen.width60;
    public static final int width72 = R.dimen.width72;
    public static final int width15 = R.dimen.width15;

    private DimenRes() {
    }
    /**
     * Placing this after the constructor changes nothing. It reads the same R field as
     * Dimens.height18.
     */
    public static final int height18 = R.dimen.height18;
}
