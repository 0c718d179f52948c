package res;

/**
 * View ids of the shared library layouts, read from the generated R.
 */
public final class Ids {
    public static final int progress = R.id.progress;
    public static final int tv_refresh = R.id.tv_refresh;
    public static final int tv_err_msg = R.id.tv_err_msg;

    private Ids() {
    }
}
