/*
 * Fetches an upload token for log zips from the reading server's media_tokens endpoint and unwraps
 * it from its wrapper.
 */
package token;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.model.MediaToken;
import com.solvilix.biz.common.model.MediaTokenWrapper;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The media store's upload tokens from the server (the "log" business, zip files).
 */
public class MediaTokenClient implements MediaTokenApi {

    @Override
    public Observable<MediaToken> getToken(Context context) {
        // Builds the Retrofit service on each call and maps the wrapper to its data field, so
        // subscribers see only the token.
        return SBClient.getInstanceV3(context).getClient().create(TokenApi.class)
                .fetchToken("log", "zip")
                .map(wrapper -> wrapper.data);
    }

    interface TokenApi {
        @GET("/reading/media_tokens")
        Observable<MediaTokenWrapper> fetchToken(@Query("biz") String biz, @Query("medium") String medium);
    }
}
