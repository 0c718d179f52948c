package token;

import android.content.Context;

import com.solvilix.biz.common.model.MediaToken;

import rx.Observable;

/**
 * The upload-token service of the media store, found through the ServiceLocator.
 */
public interface MediaTokenApi {

    /** A token for uploading one log zip. */
    Observable<MediaToken> getToken(Context context);
}
