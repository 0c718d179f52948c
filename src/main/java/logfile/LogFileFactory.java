/*
 * Zips each file listed directly in Logger's folder into a file in the app's cache folder, under
 * the name the caller gives. create keeps the application context, so the factory holds no screen,
 * and createFile puts off the zipping until subscription.
 */
package logfile;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import log.Logger;
import rx.Observable;

/**
 * Packs the app's log files (Logger's folder) into one zip in the cache folder.
 */
public class LogFileFactory {
    private final Context context;

    private LogFileFactory(Context context) {
        this.context = context;
    }

    public static LogFileFactory create(Context context) {
        return new LogFileFactory(context.getApplicationContext());
    }

    /** Emits cacheDir/name.extension, written when subscribed; an empty zip when there is no log. */
    public Observable<File> createFile(final String name, final String extension) {
        // fromCallable runs zipLogs on the subscriber's thread, and an IOException reaches the
        // subscriber as onError.
        return Observable.fromCallable(() -> zipLogs(new File(context.getCacheDir(), name + "." + extension)));
    }

    private static File zipLogs(File zip) throws IOException {
        File logDir = Logger.getLogDir();
        // With no folder set up, or one that cannot be listed, logs is null and the zip is written
        // with no entries.
        File[] logs = logDir == null ? null : logDir.listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (logs != null) {
                byte[] buffer = new byte[8192];
                for (File log : logs) {
                    out.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
        // The stream is closed before returning, so the emitted file is a finished zip; an
        // existing file with the same name is overwritten.
        return zip;
    }
}
