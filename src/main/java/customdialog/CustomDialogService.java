/*
 * Lazily creates one shared service whose API proxy is built from the V3 client of the first
 * context given; later contexts are ignored. fetchCommonDialog passes the business type straight
 * to the API and returns its Observable as is, leaving threads and subscription to the caller.
 */
package customdialog;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi;
import com.solvilix.codetime.biz.customdialog.api.CodetimeCustomDialogApi;

import rx.Observable;

import service.BaseApiService;

/**
 * Fetches the home popup chain's customized popups (CodetimeCustomDialogApi), one business type
 * per call.
 */
public class CustomDialogService extends BaseApiService {

    private static CustomDialogService instance;

    private final CodetimeCustomDialogApi api;

    private CustomDialogService(CodetimeCustomDialogApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized CustomDialogService getInstance(Context context) {
        if (instance == null) {
            instance = new CustomDialogService(
                    SBClient.getInstanceV3(context).getClient().create(CodetimeCustomDialogApi.class));
        }
        return instance;
    }

    public Observable<CodetimeCommonDialogApi.CommonDialog> fetchCommonDialog(String businessType) {
        return api.getCustomDialog(businessType);
    }
}
