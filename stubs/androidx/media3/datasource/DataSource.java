// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource;

import android.net.Uri;

import java.io.IOException;

/**
 * Reads the bytes of a resource: open, read until -1 (C.RESULT_END_OF_INPUT), close.
 */
public interface DataSource {

    /** Opens the resource; returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    /** Makes DataSources. */
    interface Factory {
        DataSource createDataSource();
    }
}
