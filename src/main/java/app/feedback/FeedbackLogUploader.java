/*
 * Pairs a media token from the service-located MediaTokenApi with a log file made by
 * LogFileFactory, uploads that file with AliYunClientUtil, and emits the token's key. If the
 * upload throws, it emits an empty string.
 */
package app.feedback;

import android.content.Context;

import androidx.core.util.Pair;

import com.solvilix.biz.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;

import java.io.File;

import rx.Observable;

import locator.ServiceLocator;

import rx.functions.Func1;
import rx.functions.Func2;

import token.MediaTokenApi;

import logfile.LogFileFactory;

public class FeedbackLogUploader {

    public static Observable<String> uploadFeedbackLog(final Context context) {
        MediaTokenApi mediaTokenApi = ServiceLocator.getInstance().getService(MediaTokenApi.class);
        // zip waits for one item from each source before pairing them; an error from either source
        // ends the stream and no upload happens.
        return Observable.zip(
                mediaTokenApi.getToken(context),
                LogFileFactory.create(context).createFile("feedback-log", "zip"),
                new Func2<MediaToken, File, Pair<MediaToken, File>>() {
                    @Override
                    public Pair<MediaToken, File> call(MediaToken mediaToken, File file) {
                        return new Pair<>(mediaToken, file);
                    }
                }
        ).flatMap(new Func1<Pair<MediaToken, File>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MediaToken, File> pair) {


                // The upload runs synchronously inside flatMap, on whatever thread delivered the
                // pair. Any Throwable is swallowed, so subscribers must treat "" as a failure.
                try {
                    AliYunClientUtil.upload(context, pair.first, pair.second.getAbsolutePath());
                } catch (Throwable err) {
                    return Observable.just("");
                }
                return Observable.just(pair.first.key);
            }
        });
    }

}
