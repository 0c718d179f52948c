/*
 * Copies dimension resource ids from R into static int fields, read once at class initialisation;
 * the values are ids, not measured sizes.
 */
package res;

/**
 * Dimensions of the reading body, read from the generated R.
 */
public final class Dimens {
    /**
     * height18, margin7 and margin20 read the same R fields as the constants of the same names in
     * DimenRes, so either class gives the same id.
     */
    public static final int height18 = R.dimen.height18;
    public static final int height5 = R.dimen.height5;
    public static final int height50 = R.dimen.height50;
    public static final int padding18 = R.dimen.padding18;
    public static final int padding5 = R.dimen.padding5;
    public static final int textsize15 = R.dimen.textsize15;
    public static final int width1 = R.dimen.width1;
    public static final int margin7 = R.dimen.margin7;
    public static final int margin8 = R.dimen.margin8;
    public static final int margin11 = R.dimen.margin11;
    public static final int margin12 = R.dimen.margin12;
    public static final int margin13 = R.dimen.margin13;
    public static final int margin15 = R.dimen.margin15;
    public static final int margin20 = R.dimen.margin20;
    public static final int margin24 = R.dimen.margin24;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private Dimens() {
    }
}
