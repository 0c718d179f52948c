/*
 * Reads the message from a RespException's error body, giving null when no body is present.
 */
package auth;

import com.solvilix.base.http.resp.v3.RespException;

class RespErrors {
    public static String getErrorMessage(RespException e) {
        if (e.getErrorBody() == null) {
            return null;
        }
        return e.getErrorBody().getMessage();
    }
}
