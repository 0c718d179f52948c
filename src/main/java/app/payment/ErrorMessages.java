/*
 * Extracts a message string from any Throwable.
 */
package app.payment;

import com.solvilix.base.http.resp.v3.ExceptionUtils;
import com.solvilix.base.http.resp.v3.RespException;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorMessages {
   public static String getErrorMessage(Throwable throwable) {
      // HTTP failures are first converted to a RespException so they share the error-body lookup
      // below.
      if (throwable instanceof HttpException) {
         RespException respException = ExceptionUtils.createRespException((HttpException)throwable);
         return getRespErrorMessage(respException);
      } else {
         // Any other throwable yields its own getMessage(), which may be null.
         return throwable instanceof RespException ? getRespErrorMessage((RespException)throwable) : throwable.getMessage();
      }
   }

   private static String getRespErrorMessage(RespException exception) {
      // Prefers the message in the parsed error body and falls back to the exception's own message
      // when there is no body.
      return exception.getErrorBody() != null ? exception.getErrorBody().getMessage() : exception.getMessage();
   }
}
