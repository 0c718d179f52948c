/*
 * Carries the outcome of one upload: a success flag, the HTTP status or a negative stage code, and
 * a message. For failures it also holds the exception's class name and the exception itself.
 */
package upload;

public final class UploadResult {

    public boolean success;
    public int code;
    public String message;
    public String errorName;
    public Throwable throwable;

    public static UploadResult failure(int code, Throwable throwable) {
        UploadResult result = new UploadResult();
        // Success follows the same 2xx rule as real responses, so the negative stage codes the
        // transports pass always yield false.
        result.success = code >= 200 && code < 300;
        result.code = code;
        result.message = throwable.getMessage();
        result.errorName = throwable.getClass().getSimpleName();
        result.throwable = throwable;
        return result;
    }

    @Override
    public final String toString() {
        return "UploadResult{"
                + "success="
                + success
                + ", code="
                + code
                + ", errorMessage='"
                + message
                + '\''
                + ", errorName='"
                + errorName
                + '\''
                +
                ", throwable="
                + throwable
                + '}';
    }

    public UploadResult() {
    }
}
