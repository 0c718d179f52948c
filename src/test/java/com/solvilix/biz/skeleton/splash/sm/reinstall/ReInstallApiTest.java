/*
 * Exercises the reinstall API against the stub server. It fetches package info, downloads the file
 * at the returned URL, and checks the bytes against the advertised MD5. A version the server does
 * not offer comes back with no download URL.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class ReInstallApiTest {

    @Test
    public void checkAnswersThePackageWhichDownloadsWithItsMd5() throws Exception {
        // The returned server is not used; the call only has to happen before the first request so
        // that the stub is running.
        ApiFixture.server();
        Context app = RuntimeEnvironment.getApplication();
        ReInstallApi api = SBClient.getInstanceV3(app).getClient().create(ReInstallApi.class);

        ApkInfo info = api.fetchApkInfo("com.solvilix.codetime", "1.0", "stable64", "default")
                .toBlocking().single();
        // body.bytes() throws the checked IOException, which the map lambda cannot declare, so it
        // is rethrown unchecked.
        byte[] apk = api.downloadApk(info.downloadUrl).map(body -> {
            try {
                return body.bytes();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }).toBlocking().single();
        assertEquals(49152, apk.length);
        // The digest is read as an unsigned BigInteger and formatted with %032x, which gives 32
        // lowercase hex digits and keeps leading zeros, for example a digest starting with byte
        // 0x0a still starts "0a".
        assertEquals(info.md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));

        // Version 9.9 is not offered, so the info comes back with a null download URL.
        ApkInfo none = api.fetchApkInfo("com.solvilix.codetime", "9.9", "stable64", "default")
                .toBlocking().single();
        assertNull(none.downloadUrl);
    }
}
