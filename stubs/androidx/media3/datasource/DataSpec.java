// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource;

import android.net.Uri;

/**
 * What a DataSource is asked to open: here only the URI of the whole resource.
 */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
