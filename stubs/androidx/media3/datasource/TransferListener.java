// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource;

/**
 * Hears of a DataSource's transfers (bandwidth metering). The stand-in's sources report none.
 */
public interface TransferListener {
}
