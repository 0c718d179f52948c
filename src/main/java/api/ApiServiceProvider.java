package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.phoneme.data.api.PhonemeApiService;

/**
 * Hands out the phoneme API service on the app's HTTP client.
 */
public class ApiServiceProvider {

    public static PhonemeApiService provide(Context context) {
        return SBClient.getInstanceV3(context).getClient().create(PhonemeApiService.class);
    }
}
