// Stand-in for androidx.media3 (media3-datasource-okhttp), which the registry does not serve here.
package androidx.media3.datasource.okhttp;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a network resource with an OkHttp GET.
 */
public final class OkHttpDataSource implements DataSource {
    private final Call.Factory callFactory;
    private Uri uri;
    private Response response;
    private InputStream stream;

    OkHttpDataSource(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        response = callFactory.newCall(new Request.Builder().url(uri.toString()).build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            close();
            // Here a non-2xx status gives a plain IOException. Media3 throws
            // InvalidResponseCodeException, an IOException subclass carrying the code.
            throw new IOException("Response code: " + code);
        }
        stream = response.body().byteStream();
        return response.body().contentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
        }
    }

    /** Makes sources on one OkHttp client. */
    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        private TransferListener transferListener;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setTransferListener(TransferListener transferListener) {
            // The listener is stored but never called here, whereas media3's sources report each
            // transfer to it.
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory);
        }
    }
}
