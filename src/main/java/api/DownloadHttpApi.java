package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The downloader's HTTP calls, made on the app's HTTP client (SBClient): a HEAD check and a
 * streamed GET of a file's URL. DownloadInitializer sets it up at start.
 */
public class DownloadHttpApi {
    private static DownloadHttpApi instance;

    private final Context context;

    private DownloadHttpApi(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new DownloadHttpApi(context.getApplicationContext());
    }

    public static synchronized DownloadHttpApi getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DownloadHttpApi.init was not called");
        }
        return instance;
    }

    public Observable<Response<Void>> head(String url) {
        return service().head(url);
    }

    public Observable<Response<ResponseBody>> download(String url) {
        return service().download(url);
    }

    private Service service() {
        // SBClient builds its client anew when the network settings change, so it is asked each
        // time.
        return SBClient.getInstanceV3(context).getClient().create(Service.class);
    }

    interface Service {
        @HEAD
        Observable<Response<Void>> head(@Url String url);

        @GET
        @Streaming
        Observable<Response<ResponseBody>> download(@Url String url);
    }
}
