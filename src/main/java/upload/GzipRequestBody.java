/*
 * Wraps another request body and writes it gzip-compressed under the delegate's content type. The
 * length is reported as unknown (-1) because it is only known after compression.
 */
package upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {

    public final RequestBody delegate;

    public GzipRequestBody(final RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long contentLength() {
        return -1; // length after compression is unknown
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final void writeTo(final BufferedSink bufferedSink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(bufferedSink));
        delegate.writeTo(gzipSink);
        // Closing the gzip sink finishes the compressed stream by writing the gzip trailer after
        // the delegate's bytes.
        gzipSink.close();
    }
}
