// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource;

import android.content.Context;

/**
 * The DataSource that picks a source by the URI's scheme. The stand-in knows only network URIs,
 * and hands every URI to the upstream (network) source.
 */
public final class DefaultDataSource {

    private DefaultDataSource() {
    }

    /** Makes sources on the given upstream factory. */
    public static final class Factory implements DataSource.Factory {
        private final DataSource.Factory upstream;
        private TransferListener transferListener;

        public Factory(Context context, DataSource.Factory upstream) {
            this.upstream = upstream;
        }

        public Factory setTransferListener(TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public DataSource createDataSource() {
            return upstream.createDataSource();
        }
    }
}
