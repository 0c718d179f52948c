// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource;

/**
 * Where a caching DataSource writes what it reads.
 */
public interface DataSink {

    /** Makes DataSinks. */
    interface Factory {
        DataSink createDataSink();
    }
}
